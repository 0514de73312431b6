package com.dravovel.lhyt.dj.bean;

public class DJClassifyBean {
	private String conver;
	private String createTime;
	private String id;
	private String linkType;
	private String linkUrl;
	private String name;
	private String providerCode;
	private String resourceId;
	private String type;

	public String getConver() {
		return conver;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getName() {
		return name;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getType() {
		return type;
	}
}
