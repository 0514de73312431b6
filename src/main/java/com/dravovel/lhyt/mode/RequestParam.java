/*
 * Carries the values of one request, all strings: device id, page index, pid and provider code;
 * only devId can be read back through a getter.
 */
package com.dravovel.lhyt.mode;

public class RequestParam {
	private String devId;
	private String pageIndex;
	private String pid;
	private String providerCode;

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}
}
