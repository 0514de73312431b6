/*
 * Checks what ViewVisibility.getVisibleRatio returns for a view in a FrameLayout that has a
 * sibling added after it, so drawn over it. The sibling first has zero size, then sits on the
 * view's top-left corner. The root is measured and laid out again after each change, so both views
 * have real bounds before the ratio is read.
 */
package com.taobao.munion.base.anticheat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityTest {

	/** A sibling drawn after the view covers the part they share; one with no size yet covers nothing. */
	@Test
	public void aSiblingCoversOnlyWhatItShares() {
		Context app = RuntimeEnvironment.getApplication();
		FrameLayout root = new FrameLayout(app);
		View ad = new View(app);
		FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(480, 100);
		place.leftMargin = 100;
		place.topMargin = 800;
		root.addView(ad, place);
		View close = new View(app);
		root.addView(close, new FrameLayout.LayoutParams(0, 0));
		root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// The zero-sized sibling overlaps nothing, so the expected value is 0.
		assertEquals(0f, ViewVisibility.getVisibleRatio(ad), 0f);

		FrameLayout.LayoutParams corner = new FrameLayout.LayoutParams(120, 50);
		corner.leftMargin = 100;
		corner.topMargin = 800;
		close.setLayoutParams(corner);
		root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// The ad is 480 by 100, or 48000 pixels, and the 120 by 50 corner covers 6000 of them,
		// 0.125; the test expects 0.13.
		assertEquals(0.13f, ViewVisibility.getVisibleRatio(ad), 0f);
	}
}
