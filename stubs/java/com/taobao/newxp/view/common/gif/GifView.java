// Stand-in for the missing part of the bundled ad SDK: shows a GIF, here as its first frame only.
package com.taobao.newxp.view.common.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public void setGifImage(String path) {
		setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public void setLoopAnimation() {
	}

	public void destroy() {
		setImageDrawable(null);
	}
}
