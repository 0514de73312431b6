// Stand-in for the missing part of the bundled ad SDK: the MRAID web view that its bridge drives.
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.webkit.WebView;

import com.taobao.munion.view.webview.windvane.WebCallContext;

public class MraidWebView extends WebView {

	public enum PlacementType {
		inline, interstitial
	}

	public enum ViewState {
		DEFAULT, HIDDEN
	}

	public static class Properties {
		public boolean useCustomClose;
	}

	public static class Dimensions {
		public int x;
		public int y;
		public int width;
		public int height;
	}

	public interface StateChangeListener {
		void onViewStateChanged(ViewState oldViewState, Properties properties);

		void onReady();

		void onError(String reason);

		/** A ready creative is the view being ready. */
		default void onCreativeReady() {
			onReady();
		}
	}

	public interface ClickCallBackListener {
		void onClick();
	}

	public boolean selfHidden;
	public boolean isShow;
	public boolean AdIsReady;
	public StateChangeListener mStateChangeCallBack;
	private String mSlotId;
	private MraidController mraidController;

	public MraidWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setStateChangeCallBackListener(StateChangeListener listener) {
		this.mStateChangeCallBack = listener;
	}

	public String getmSlotId() {
		return mSlotId;
	}

	public void setmSlotId(String slotId) {
		this.mSlotId = slotId;
	}

	public MraidController getMraidController() {
		if (mraidController == null) {
			mraidController = new MraidController(getContext(), this);
		}
		return mraidController;
	}

	public void show(WebCallContext context, Properties properties) {
		setVisibility(VISIBLE);
		notifyState(ViewState.DEFAULT, properties);
	}

	public void hide(WebCallContext context) {
		setVisibility(GONE);
		notifyState(ViewState.HIDDEN, new Properties());
	}

	public void close(WebCallContext context) {
		hide(context);
	}

	/** Creatives are shown at their given size only. */
	public void resize(WebCallContext context, String params) {
	}

	public void expand(Dimensions dimensions, String url, Properties properties, String callbackId) {
	}

	private void notifyState(ViewState state, Properties properties) {
		if (mStateChangeCallBack != null) {
			mStateChangeCallBack.onViewStateChanged(state, properties);
		}
	}
}
