// Stand-in for the missing part of the bundled ad SDK: loads wall images. Ad images are not fetched,
// so a view shows the loading image only.
package com.taobao.newxp.imagecache.utils;

import android.widget.ImageView;

public class ImageLoader {
	private int loadingImage;

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void setImageHeight(int height) {
	}

	public void loadImage(String url, ImageView view, String group) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
	}
}
