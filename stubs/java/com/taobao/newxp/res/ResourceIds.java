// Stand-in for the missing part of the bundled ad SDK: view ids of the large gallery, found by name.
package com.taobao.newxp.res;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class ResourceIds {

	public static int largeGalleryImageId(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_large_gallery_item_imv");
	}

	public static int largeGalleryProgressId(Context context) {
		return ResourceLookup.getInstance(context).id("taobao_xp_large_gallery_item_progressbar");
	}
}
