package com.dravovel.lhyt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's root that tells its listener when its size changes, as it does when the soft
 * keyboard opens (it shrinks) or closes (it grows back).
 */
public class ResizeLayout extends RelativeLayout {

	private OnResizeListener listener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// super runs first, so the new size is in place when the listener runs.
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			// This is called on every size change, including the first layout, where oldw and oldh
			// are 0.
			listener.OnResize(w, h, oldw, oldh);
		}
	}

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}
}
