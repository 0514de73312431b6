// Stand-in for the missing part of the bundled ad SDK: the words of an item's button, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class StringIds {

	public static int open(Context context) {
		return ResourceLookup.getInstance(context).string("taobao_xp_action_open");
	}

	public static int browse(Context context) {
		return ResourceLookup.getInstance(context).string("taobao_xp_action_browse");
	}

	public static int call(Context context) {
		return ResourceLookup.getInstance(context).string("taobao_xp_action_call");
	}

	public static int download(Context context) {
		return ResourceLookup.getInstance(context).string("taobao_xp_action_download");
	}

	public static int dialPrompt(Context context) {
		return ResourceLookup.getInstance(context).string("taobao_xp_dial_prompt");
	}
}
