package com.dravovel.lhyt.dj.bean;

public class SectionDetails {
	private String collectNumber;
	private String cover;
	private String createTime;
	private String descriptions;
	private String id;
	private String isCollect;
	private String linkType;
	private String linkUrl;
	private String lookNumber;
	private String name;
	private String providerCode;
	private String resourceId;
	private String type;

	public String getCollectNumber() {
		return collectNumber;
	}

	public String getCover() {
		return cover;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getId() {
		return id;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLookNumber() {
		return lookNumber;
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
