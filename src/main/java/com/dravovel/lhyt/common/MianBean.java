/*
 * Plain mutable holder for a version string and four flags, with no logic of its own; Constants
 * keeps one shared instance in the static mianBean field, which is null until something assigns
 * it.
 */
package com.dravovel.lhyt.common;

public class MianBean {
	private String version;
	private boolean showHint;
	private boolean isFirstLogin;
	private boolean isLoginSuc;
	private boolean devlist;

	public String getVersion() {
		return version;
	}
 
	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isShowHint() {
		return showHint;
	}

	public void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	/**
	 * Unlike the other boolean getters this one is named getIsLoginSuc, so callers must use that
	 * exact name.
	 */
	public boolean getIsLoginSuc() {
		return isLoginSuc;
	}

	public void setIsLoginSuc(boolean isLoginSuc) {
		this.isLoginSuc = isLoginSuc;
	}

	public boolean isDevlist() {
		return devlist;
	}

	public void setDevlist(boolean devlist) {
		this.devlist = devlist;
	}

}
