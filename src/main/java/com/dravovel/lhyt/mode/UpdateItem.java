/*
 * Describes one available app update: download URL, version number, id, platform, size and
 * description, all strings; only the download URL and version number can be read back.
 */
package com.dravovel.lhyt.mode;

public class UpdateItem {
	private String downUrl;
	/**
	 * The version is a string, so any ordering of versions is left to the caller.
	 */
	private String versionNo;
	private String id;
	private String platform;
	private String size;
	private String updateDesc;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}
}
