// Stand-in for the missing part of the bundled ad SDK: the animations of rotating text, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class AnimationResources {

	public static int inAnimation(Context context) {
		return ResourceLookup.getInstance(context).anim("taobao_xp_cm_push_up_in");
	}

	public static int outAnimation(Context context) {
		return ResourceLookup.getInstance(context).anim("taobao_xp_cm_push_up_out");
	}
}
