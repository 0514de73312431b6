// Stand-in for the missing part of the bundled ad SDK: the web view that shows one ad creative.
package com.taobao.munion.view.base;

import android.content.Context;

import com.taobao.munion.view.webview.windvane.mraid.JsBridge;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

public class MraidView extends MraidWebView {

	public interface PageFinishListener {
		void onPageFinished();
	}

	public MraidView(Context context) {
		super(context);
	}

	public void setPageFinishCallBack(PageFinishListener listener) {
	}

	public void setPlacement(MraidWebView.PlacementType placement) {
	}

	public void setScrollEnable(boolean enable) {
		setVerticalScrollBarEnabled(enable);
		setHorizontalScrollBarEnabled(enable);
	}

	public void setFirstFinish(boolean firstFinish) {
	}

	public void setIsShowAd(boolean showAd) {
	}

	public void setClickCallBackListener(ClickCallBackListener listener) {
	}

	public void creativeRequestInit(String params) {
		JsBridge.getInstance().fireCreativeRequestInit(this, params);
	}

	public void creativeReuqest(String ctx) {
		JsBridge.getInstance().fireCreativeRequest(this, ctx);
	}

	public void showAd() {
		setVisibility(VISIBLE);
	}

	/** Closing with notify tells the state listener that the ad is hidden. */
	public void closeAd(boolean notify) {
		if (notify) {
			close(null);
		} else {
			setVisibility(GONE);
		}
	}

	public void locationControllerEnable(boolean enable) {
		if (enable) {
			getMraidController().startLocationListening();
		} else {
			getMraidController().stopLocationListening();
		}
	}

	/** Nothing is ever expanded, so back is not taken. */
	public boolean onBackPressed() {
		return false;
	}
}
