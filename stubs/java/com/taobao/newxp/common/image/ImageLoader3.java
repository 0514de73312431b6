// Stand-in for the missing part of the bundled ad SDK: binds an ad image to a view. Ad images are not
// fetched, so a bind ends at once without an image.
package com.taobao.newxp.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.newxp.controller.XpListenersCenter;

public class ImageLoader3 {

	public enum LoadSource {
		BIND_FORM_CACHE, BIND_FROM_NET
	}

	public interface ImageLoadCallback {
		void onLoadStart(LoadSource source);

		void onLoadEnd(XpListenersCenter.STATUS status);
	}

	public static void bindImage(Context context, ImageView view, String url, boolean fade, ImageLoadCallback callback) {
		if (callback != null) {
			callback.onLoadStart(LoadSource.BIND_FROM_NET);
			callback.onLoadEnd(XpListenersCenter.STATUS.FAIL);
		}
	}
}
