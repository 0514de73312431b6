/*
 * Shows a fixed-size banner ad in a MraidView, added as this view's child, and reports READY or
 * ERROR to an optional listener. Construction loads the stored template URL into the web view
 * while setMunionId starts the entity load. onResponse and the page-finish callback both call
 * requestCreative, and the templateReady flag makes whichever of the two comes second send the td
 * JSON into the web view. load() clears that flag, reloads the template and asks the banner system
 * to send the entity again.
 */
package com.taobao.munion.view.banner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.Munion;
import com.taobao.munion.base.Log;
import com.taobao.munion.base.caches.ParamCache;
import com.taobao.munion.controller.AdListener;
import com.taobao.munion.controller.banner.BannerSystem;
import com.taobao.munion.exception.ErrorCodeException;
import com.taobao.munion.models.banner.BannerEntity;
import com.taobao.munion.view.base.MraidView;
import com.taobao.munion.view.base.MunionEntityView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.controller.AccountService;

import java.util.Map;

import org.json.JSONObject;

public class MunionBannerView extends MunionEntityView implements
		AdListener<BannerEntity> {

	public static enum BannerSize {
		/**
		 * toString returns the size as WIDTHxHEIGHT in dp, which parseSize splits on "x".
		 */
		BANNER {
			@Override
			public String toString() {
				return "320x50";
			}
		};
	};

	public static enum BannerState {
		CLOSE, READY, ERROR
	}

	public static interface OnStateChangeCallBackListener {
		void onStateChanged(BannerState state);
	}

	private OnStateChangeCallBackListener stateChangeListener;

	private MraidView mraidView;

	private String templateUrl;

	private BannerSize size = BannerSize.BANNER;
	/**
	 * Width and height are filled in pixels by initView before the web view is added.
	 */
	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
	private MraidWebView.PlacementType placement = MraidWebView.PlacementType.inline;

	/**
	 * Set by whichever of page-finish and onResponse reaches requestCreative first; the later one
	 * then sends the creative request.
	 */
	private boolean templateReady = false;

	public MunionBannerView(Context context) {
		super(context);
		initView();
	}

	public MunionBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MunionBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setOnStateChangeCallBackListener(
			OnStateChangeCallBackListener callBack) {
		this.stateChangeListener = callBack;
	}

	public OnStateChangeCallBackListener getOnStateChangeCallBackListener() {
		return this.stateChangeListener;
	}

	private void initView() {
		removeAllViews();
		mraidView = new MraidView(getContext());
		mraidView.setPageFinishCallBack(new MraidView.PageFinishListener() {

			@Override
			public void onPageFinished() {
				requestCreative();

			}
		});
		// The dp size is converted to pixels only here, so calling setSize after construction
		// changes the size passed to sendWithSize but not the web view's layout.
		int[] sizes = parseSize();
		mraidView.setPlacement(placement);
		mraidView.setScrollEnable(false);
		layoutParams.width = (int) dipToPixels(sizes[0]);
		layoutParams.height = (int) dipToPixels(sizes[1]);
		addView(mraidView, layoutParams);
		// The page-finish callback registered above fires when this template finishes loading.
		mraidView.loadUrl(Munion.getTemplateUrl(BannerEntity.class,
				getContext()));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("MunionBannerView Size changed. [" + w + " " + h + "] <== ["
				+ oldw + "  " + oldh + "]");

	}

	public void setMunionId(String id) {
		// Besides loading the entity, the same id is recorded as the account service's ad id.
		loadEntity(id, BannerEntity.class);
		AccountService.getDefault().setAdId(id);

	}

	public BannerSize getSize() {
		return this.size;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void setSize(BannerSize size) {

		this.size = size;
	}

	@Override
	public void onResponse(final BannerEntity e) {
		// The received template URL is also stored through Munion.setTemplateUrl below, so later
		// template loads in initView and load use it.
		templateUrl = e.getTemplateUrl();
		mraidView.setVisibility(View.VISIBLE);
		mraidView.setmSlotId(e.getSlotId());
		// Maps the web view's ready and error callbacks to BannerState READY and ERROR; view-state
		// changes are not reported.
		mraidView.setStateChangeCallBackListener(new MraidWebView.StateChangeListener() {
			@Override
			public void onViewStateChanged(MraidWebView.ViewState oldViewState,
					MraidWebView.Properties properties) {
			}

			@Override
			public void onReady() {
				if (stateChangeListener != null) {
					stateChangeListener.onStateChanged(BannerState.READY);
				}
			}

			@Override
			public void onError(String reason) {
				if (stateChangeListener != null) {
					stateChangeListener.onStateChanged(BannerState.ERROR);
				}
			}
		});

		// A non-empty ca map from Munion is copied into the shared ParamCache; null or empty is
		// skipped.
		Map<String, String> ca = Munion.getCa(getContext());
		if (ca != null && ca.size() > 0) {
			ParamCache.getInstance().putParams(ca);
		}
		this.setTd(e.getTd());
		Munion.setTemplateUrl(BannerEntity.class, getContext(),
				e.getTemplateUrl());

		requestCreative();

		Log.i("onResponse");

	}

	/**
	 * Example: if the page finishes first, that call only sets templateReady to true; onResponse's
	 * later call then parses td as JSON and passes it to creativeRequestInit. A td that is not
	 * valid JSON throws inside the try, is printed, and no creative request is made.
	 */
	private void requestCreative() {
		if (isTemplateReady()) {

			try {
				JSONObject params = new JSONObject(getTd());
				mraidView.creativeRequestInit(params.toString());

			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {
			setTemplateReady(true);

		}
	}

	@Override
	public void onErrorResponse(ErrorCodeException exp) {
		// Every child is removed, including the web view, so the banner area is left empty.
		removeAllViews();
		Log.i("onErrorResponse");

	}

	private int[] parseSize() {
		int[] sizes = new int[2];

		// For the BANNER size, "320x50" splits to {320, 50}.
		String[] sizeTxts = size.toString().split("x");
		sizes[0] = Integer.parseInt(sizeTxts[0]);
		sizes[1] = Integer.parseInt(sizeTxts[1]);

		return sizes;
	}

	public void load() {
		if (mraidView != null) {
			// Clearing the flag and the first-finish mark first means the reloaded page and the
			// next response must both arrive again before a creative is requested.
			setTemplateReady(false);
			mraidView.setFirstFinish(false);
			mraidView.loadUrl(Munion.getTemplateUrl(BannerEntity.class,
					getContext()));
			mraidView.showAd();
		}

		renderEntity();
	}

	public void show() {
		if (mraidView != null) {
			mraidView.showAd();
		}
	}

	public void close() {
		if (mraidView != null) {
			mraidView.closeAd(true);
		}
	}

	@Override
	protected void renderEntity() {
		// Needs both the IoC container and the loaded entity; the banner system is looked up by
		// the name "bannerSystem" and sent the entity together with the current BannerSize.
		if (container != null && entity != null) {
			BannerEntity e = (BannerEntity) entity;
			BannerSystem bannerSystem = (BannerSystem) container
					.lookup("bannerSystem");
			bannerSystem.setHierarchy(1);
			// On SDK levels above 11, this view's alpha is passed on as the transparency.
			if (Build.VERSION.SDK_INT > 11) {
				bannerSystem.setTransparent(getAlpha());
			}
			bannerSystem.sendWithSize(e, size, this);
		} else {

			new IllegalStateException("尚未完成初始化工作.");
		}
	}

	public boolean onBackPressed() {
		// Returns false when there is no web view; otherwise the web view decides whether the back
		// press was handled.
		return mraidView != null ? mraidView.onBackPressed() : false;
	}

	/**
	 * Both flag accessors synchronize on this view, so reads and writes of templateReady are
	 * serialized.
	 */
	synchronized private void setTemplateReady(boolean templateReady) {
		this.templateReady = templateReady;
	}

	/**
	 * Example: 50 dp on a screen with density 2.0 gives 100 px.
	 */
	public float dipToPixels(float dipValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	synchronized private boolean isTemplateReady() {
		return templateReady;
	}

	public void locationEnable(boolean locationEnable) {
		if (mraidView != null)
			mraidView.locationControllerEnable(locationEnable);
	}

	public void setClickCallBackListener(MraidWebView.ClickCallBackListener callback) {
		if (mraidView != null)
			mraidView.setClickCallBackListener(callback);
	}
}
