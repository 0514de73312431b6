// Stand-in for the missing part of the bundled ad SDK: an image view of a waterfall item.
package com.taobao.newxp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CYCImageView extends ImageView {
	public CYCImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoFitHeight(boolean autoFitHeight) {
	}
}
