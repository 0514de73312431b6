// Stand-in for the missing part of the bundled ad SDK: layouts of its views, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class LayoutResolver {

	public static int largeGalleryItemLayout(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_large_gallery_item");
	}
}
