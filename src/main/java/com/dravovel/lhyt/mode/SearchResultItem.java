/*
 * One search hit, read-only: id, parent id, name, logo, play URL, provider code and name, and a
 * type string; nothing in this class sets any of them.
 */
package com.dravovel.lhyt.mode;

public class SearchResultItem {
	private String id;
	private String logoUrl;
	private String name;
	private String parentId;
	private String playUrl;
	private String providerCode;
	private String providerName;
	private String type;

	public String getId() {
		return id;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getType() {
		return type;
	}
}
