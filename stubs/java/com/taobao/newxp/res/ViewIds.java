// Stand-in for the missing part of the bundled ad SDK: view ids of an app item, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class ViewIds {

	public static int icon(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_icon");
	}

	public static int title(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_title");
	}

	public static int adWords(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_ad_words");
	}

	public static int actionButton(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_ad_action_btn");
	}

	public static int newTip(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_new_tip");
	}
}
