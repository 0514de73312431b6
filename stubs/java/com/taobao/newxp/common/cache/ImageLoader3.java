// Stand-in for the missing part of the bundled ad SDK: where it caches ad images on disk.
package com.taobao.newxp.common.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class ImageLoader3 {

	/** The cache file that an image url would have; it exists only once the image was fetched. */
	public static File getCacheFile(Context context, String url) throws IOException {
		return new File(context.getCacheDir(), "taobao_xp_" + Integer.toHexString(String.valueOf(url).hashCode()));
	}
}
