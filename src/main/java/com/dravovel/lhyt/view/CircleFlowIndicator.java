/*
 * Each dot has a 4 dp radius and sits in a slot four radii (16 dp) wide. setPosition stores the
 * page and count, then asks for a new measure (the width depends on count) and a redraw.
 */
package com.dravovel.lhyt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravovel.lhyt.R;

/**
 * The row of dots under a ViewFlow: one dot a page, the current page's dot filled in the active
 * colour.
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int position;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(context.getResources().getColor(R.color.flow_indicator_active));
		inactivePaint.setColor(context.getResources().getColor(R.color.flow_indicator_inactive));
	}

	void setPosition(int position, int count) {
		this.position = position;
		this.count = count;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted width is count slots plus padding. With 5 dots at density 2, the radius is 8,
		// so 5 × 32 = 160 px before padding. The height is one dot across.
		int w = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
		int h = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The row is centred in the view, and each dot sits in the middle of its slot. With width
		// 200 and 5 dots of radius 8, left is (200 − 160) / 2 + 16 = 36, so the dots fall at x 36,
		// 68, 100 and onward. A position outside 0 to count − 1 fills no dot.
		float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * radius * 4, cy, radius, i == position ? activePaint : inactivePaint);
		}
	}
}
