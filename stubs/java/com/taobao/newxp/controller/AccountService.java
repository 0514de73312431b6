// Stand-in for the missing part of the bundled ad SDK: its shop sign-in. Sign-in is not rebuilt, so no
// login page is taken over.
package com.taobao.newxp.controller;

import android.webkit.WebView;

public class AccountService {
	private static final AccountService instance = new AccountService();

	public static AccountService getDefault() {
		return instance;
	}

	public void setAdId(String adId) {
	}

	public boolean webViewOverride(WebView view, String url) {
		return false;
	}
}
