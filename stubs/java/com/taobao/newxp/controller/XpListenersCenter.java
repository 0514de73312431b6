// Stand-in for the missing part of the bundled ad SDK: the listeners its parts report to.
package com.taobao.newxp.controller;

import android.view.View;

import com.taobao.newxp.Promoter;

import java.util.List;

public class XpListenersCenter {

	public enum STATUS {
		SUCCESS, FAIL
	}

	public enum BindMode {
		BIND_FORM_CACHE, BIND_FROM_NET
	}

	public enum FitType {
		OPEN, PHONE, BROWSE, DOWNLOAD, NEW
	}

	/** resultCode 1 means the promoters came, 0 that the request failed. */
	public interface ExchangeDataRequestListener {
		void dataReceived(int resultCode, List<Promoter> promoters);
	}

	public interface WelcomeAdsListener {
		void onShow(View view);

		void onFinish();

		void onDataReviced(Promoter promoter);

		void onCountdown(int seconds);

		void onError(String message);
	}

	public interface AdapterListener {
		void onFitType(View view, Promoter promoter, FitType type);
	}

	public interface onPageChangedListener {
		void onPageChanged(int position, Promoter promoter, View parent);
	}

	public interface LargeGalleryBindListener {
		void onStart(BindMode mode, View page);

		void onEnd(STATUS status, View page);
	}
}
