/*
 * One entry of a column list: id, name, logo, provider code, count and type, all read-only
 * strings; MusicListActivity branches on type "1", "2" or "3".
 */
package com.dravovel.lhyt.mode;

public class MusicItem {
	private String id;
	private String logoUrl;
	private String name;
	private String providerCode;
	private String sonCount;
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

	public String getProviderCode() {
		return providerCode;
	}

	public String getSonCount() {
		return sonCount;
	}

	public String getType() {
		return type;
	}
}
