package com.taobao.newxp.view.container;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.taobao.newxp.common.AlimmContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MunionContainerViewTest {

	/** The page the container loaded gets the device data it asks for; a site its link leads to does not. */
	@Test
	public void onlyTheLoadedPageGetsTheDeviceData() {
		// as the ad SDK's start does
		AlimmContext.getAliContext().init(RuntimeEnvironment.getApplication());
		MunionContainerView container = new MunionContainerView(RuntimeEnvironment.getApplication());
		container.loadUrl("http://ads.example/landing");
		WebView web = (WebView) container.getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mmusdk://h5embedf?success=onData");
		// Runs the work posted to the main looper, so the reply has been loaded before the last
		// URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:onData("));

		// Leaving for another site through the client is what takes the device data away from the
		// next request.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mmusdk://h5embedf?success=onData");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
	}
}
