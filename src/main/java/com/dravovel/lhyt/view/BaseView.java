package com.dravovel.lhyt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that animates itself: it redraws about ten times a second while it is on screen. Its
 * onDraw saves the canvas, which a subclass restores when its drawing is done.
 */
public abstract class BaseView extends View {

	private static final long FRAME_MS = 100;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Schedules the next frame on every draw, so redrawing stops only when the view is no
		// longer drawn.
		postInvalidateDelayed(FRAME_MS);
	}
}
