package com.taobao.newxp.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeWebviewTest {

	/** Titles given to a view already laid out are shown, though no size change follows. */
	@Test
	public void titlesGivenAfterLayoutAreShown() throws Exception {
		MarqueeWebview view = new MarqueeWebview(RuntimeEnvironment.getApplication());
		// laid out before it has titles, as its layout tells it (the shadow WebView has no frame)
		view.onSizeChanged(480, 50, 0, 0);
		Promoter promoter = new Promoter(new JSONObject().put("title", "Ad one").put("text_size", "14").put("text_color", "#000000"));
		view.setPromoters(new ExchangeDataService(), Collections.singletonList(promoter));
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Ad one"));
	}
}
