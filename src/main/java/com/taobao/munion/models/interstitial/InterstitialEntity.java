/*
 * Holds one interstitial ad's data: a template URL, a td string, a ca map and a size map that
 * MunionInterstitialView reads through its "width" and "height" keys.
 */
package com.taobao.munion.models.interstitial;

import com.taobao.munion.models.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class InterstitialEntity extends BaseEntity {
	
	private String templateUrl;
	private String td;
	private Map<String, String> ca = new HashMap<String, String>();
	private Map<String, String> size = new HashMap<String, String>();
	
	/**
	 * @param templateUrl the templateUrl to set
	 */
	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}
	
	public void setCa(Map<String, String> ca) {
		// The entries are copied into the owned map, and null leaves it empty.
		this.ca.clear();
		if(ca != null)
			this.ca.putAll(ca);
	}
	
	public String getTemplateUrl() {
		return this.templateUrl;
	}
	
	public Map<String, String> getCa() {
		return ca;
	}
	public void setSize(Map<String, String> size){
		// Unlike setCa, this keeps the caller's map itself, so later changes to it show through
		// and null is stored as given.
		this.size = size;
	}
	
	public Map<String, String> getSize() {
		return size;
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}
	
}
