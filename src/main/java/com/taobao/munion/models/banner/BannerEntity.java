/*
 * Holds one banner ad's data: a template URL, a td string and a string map ca, with plain
 * accessors.
 */
package com.taobao.munion.models.banner;

import com.taobao.munion.models.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class BannerEntity extends BaseEntity {
	
	private String templateUrl;
	private String td;
	private Map<String, String> ca = new HashMap<String, String>();
	
	/**
	 * @param templateUrl the templateUrl to set
	 */
	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}
	
	public void setCa(Map<String, String> ca) {
		// The entries are copied into this entity's own map, and null leaves it empty; getCa
		// returns that same live map.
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

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}
	
}
