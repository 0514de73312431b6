// Stand-in for the missing part of the bundled ad SDK: its images, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class DrawableIds {

	public static int defaultIcon(Context context) {
		return ResourceLookup.getInstance(context).drawable("taobao_xp_cm_thumb_loading");
	}
}
