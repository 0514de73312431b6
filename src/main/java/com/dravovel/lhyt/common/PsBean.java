/*
 * Holds nine string fields, set through setters. Only six of them can be read back here, since
 * des, pageId and rt have setters but no getters.
 */
package com.dravovel.lhyt.common;

public class PsBean {
	private String beginTime;
	private String endTime;
	private String name;
	private String picAddress;
	private String popState;
	private String urlInfo;
	private String des;
	private String pageId;
	/**
	 * Set through setRt only; no getter reads it back in this class.
	 */
	private String rt;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicAddress() {
		return picAddress;
	}

	public void setPicAddress(String picAddress) {
		this.picAddress = picAddress;
	}

	public String getPopState() {
		return popState;
	}

	public void setPopState(String popState) {
		this.popState = popState;
	}

	public String getUrlInfo() {
		return urlInfo;
	}

	public void setUrlInfo(String urlInfo) {
		this.urlInfo = urlInfo;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}
}
