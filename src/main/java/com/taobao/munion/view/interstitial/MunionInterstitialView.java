/*
 * Shows an interstitial ad in a MraidView inside this RelativeLayout, with an optional close
 * button, and reports SHOW, CLOSE, READY and ERROR to a listener. Each load call does one of three
 * things: it shows an ad already marked ready, requests a new creative directly when a template
 * URL is known, or fetches the entity. onResponse sizes and attaches the web view and installs the
 * state listener. Together with the page-finish callback, it sends the td JSON through
 * requestCreative once both have arrived. The fields readyToShow (set by onReady, used up by the
 * next load), viewState (checked by the next load) and templateReady carry state between these
 * callbacks and calls.
 */
package com.taobao.munion.view.interstitial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.munion.Munion;
import com.taobao.munion.base.Log;
import com.taobao.munion.base.ResourceManager;
import com.taobao.munion.base.caches.ParamCache;
import com.taobao.munion.base.ioc.IocContainer;
import com.taobao.munion.controller.AdListener;
import com.taobao.munion.controller.interstitial.AdBaseInfo;
import com.taobao.munion.controller.interstitial.InterstitialSystem;
import com.taobao.munion.exception.ErrorCodeException;
import com.taobao.munion.models.interstitial.InterstitialEntity;
import com.taobao.munion.view.base.MraidView;
import com.taobao.munion.view.base.MunionEntityView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class MunionInterstitialView extends MunionEntityView implements
		AdListener<InterstitialEntity> {
	/**
	 * These ids let the close button's RelativeLayout rules align it to the web view's top-right
	 * corner.
	 */
	protected static final int WEB_VIEW_ID = 103;
	protected static final int CLOSE_BUTTON_ID = 104;
	private static final String KEY_VALUE_SEPARATOR = "=";
	private static final String PARAM_SEPARATOR = "&";

	public static enum InterstitialState {
		CLOSE, READY, ERROR, SHOW
	}

	public static interface OnStateChangeCallBackListener {
		void onStateChanged(InterstitialState state);
	}

	protected ResourceManager resourceManager;
	protected String viewState;
	private OnStateChangeCallBackListener stateChangeListener;
	private MraidView mraidView;
	private int closeButtonSize;
	private int closeButtonMargin;
	private long startTime;
	private AdBaseInfo adInfo;

	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			0, 0);
	private MraidWebView.PlacementType placement = MraidWebView.PlacementType.interstitial;

	/**
	 * Used as the pty value in the ctx string and copied into pty for renderEntity, which forwards
	 * pty, title, duration and category to the interstitial system.
	 */
	private String defaultPty = "video";
	private String pty = "";
	private String title = "";
	private String duration = "";
	private String category = "";

	/**
	 * The close button is this many dp square; its margin is half of that.
	 */
	private int closeButtonDp = 60;

	/**
	 * True once the web view reports ready; the next load shows the ad instead of requesting a new
	 * one, and hiding the ad clears it.
	 */
	private boolean readyToShow = false;
	/**
	 * Stays empty until onResponse gets a valid size; once it is set, later loads request a
	 * creative directly instead of fetching the entity.
	 */
	private String templateUrl = "";
	/**
	 * Set by the non-reload request paths and passed to the web view when the response arrives.
	 */
	private boolean showAdRequested = false;
	private boolean templateReady = false;

	public MunionInterstitialView(Context context) {
		super(context);
		initView();
	}

	public MunionInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MunionInterstitialView(Context context, AttributeSet attrs,
			int defStyle) {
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
		// The web view is not added here; onResponse attaches it once the ad size is known.
		mraidView.loadUrl(Munion.getTemplateUrl(InterstitialEntity.class,
				getContext()));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("MunionInterstitialView Size changed. [" + w + " " + h
				+ "] <== [" + oldw + "  " + oldh + "]");

	}

	public void load(String id) {
		if (mraidView != null) {
			// When the last reported view state is DEFAULT, the ad on screen is closed with
			// closeAd(false) before going on.
			if (viewState == "DEFAULT") {
				mraidView.closeAd(false);
			}
			// A ready ad is shown and the flag is used up, so the following load asks for a new
			// ad.
			if (readyToShow) {
				readyToShow = false;
				mraidView.showAd();
				Log.i("show ad");
			} else {
				requestAdByUrl(id, false);
			}
		}
	}

	private void requestAdByUrl(String id, boolean reLoad) {

		// The overlay stays hidden until the web view reports the DEFAULT state; its background is
		// black with alpha 128 of 255, about half opaque.
		setVisibility(View.GONE);

		setBackgroundColor(Color.rgb(0, 0, 0));
		getBackground().setAlpha(128);

		// Reload restarts from scratch: it clears the flag, removes the children, reloads the
		// template and fetches the entity again.
		if (reLoad) {
			setTemplateReady(false);
			removeAllViews();
			if (mraidView != null) {
				mraidView.setFirstFinish(false);
				mraidView.loadUrl(Munion.getTemplateUrl(
						InterstitialEntity.class, getContext()));
			}
			loadEntity(id, InterstitialEntity.class);
		} else {
			showAdRequested = true;
			mraidView.setIsShowAd(true);

			// With a known template URL, the entity fetch is skipped and a creative is requested
			// with no context; startTime feeds the elapsed time logged in onReady.
			if (!TextUtils.isEmpty(templateUrl)) {
				startTime = System.currentTimeMillis();

				mraidView.creativeReuqest(null);
			} else {

				Log.i("load ad");
				startTime = System.currentTimeMillis();
				loadEntity(id, InterstitialEntity.class);
			}
		}

	}

	private void requestAdByInfo(AdBaseInfo info, boolean reLoad) {
		setVisibility(View.GONE);
		// Kept so that requestCreative adds the same context to its parameters.
		adInfo = info;

		if (reLoad) {
			setTemplateReady(false);
			removeAllViews();
			this.pty = defaultPty;
			this.title = info.getTitle();
			this.duration = info.getDuration();
			this.category = info.getCategory();

			if (mraidView != null) {
				mraidView.setFirstFinish(false);
				mraidView.loadUrl(Munion.getTemplateUrl(
						InterstitialEntity.class, getContext()));
			}
			loadEntity(info.getPid(), InterstitialEntity.class);
		} else {
			showAdRequested = true;
			mraidView.setIsShowAd(true);

			if (!TextUtils.isEmpty(templateUrl)) {
				startTime = System.currentTimeMillis();
				Log.i("begin time ---> " + startTime);
				// Example: title "A", duration "30" and category "c" give
				// "pty=video&tt=A&dur=30&ca=c". The whole string is then URL-encoded, so '=' and
				// '&' become %3D and %26. If encoding throws, the raw string is sent.
				String ctx = "pty=" + this.defaultPty + "&tt=" + info.getTitle()
						+ "&dur=" + info.getDuration() + "&ca="
						+ info.getCategory();
				Log.i("ctx--->" + ctx);
				try {
					ctx = URLEncoder.encode(ctx, "utf-8");
				} catch (Exception ignore) {
				}
				mraidView.creativeReuqest(ctx);
			} else {
				Log.i("load ad");
				startTime = System.currentTimeMillis();
				Log.i("begin time ---> " + startTime);
				// These values are stored so that renderEntity forwards them to the interstitial
				// system with the entity request.
				this.pty = defaultPty;
				this.title = info.getTitle();
				this.duration = info.getDuration();
				this.category = info.getCategory();
				loadEntity(info.getPid(), InterstitialEntity.class);
			}
		}

	}

	public void load(AdBaseInfo info) {
		if (mraidView != null) {

			if (viewState == "DEFAULT") {
				mraidView.closeAd(false);
			}
			if (readyToShow) {
				readyToShow = false;
				mraidView.showAd();
				Log.i("show ad");
			} else {
				requestAdByInfo(info, false);
			}

		}
	}

	public void close() {
		if (mraidView != null) {
			mraidView.closeAd(true);
			Log.i("close ad");
		}
	}

	@Override
	public void onResponse(final InterstitialEntity e) {
		// The id must be set before the close button is built, because its alignment rules refer
		// to WEB_VIEW_ID.
		mraidView.setId(WEB_VIEW_ID);

		mraidView.setIsShowAd(showAdRequested);
		mraidView.setmSlotId(e.getSlotId());
		mraidView.setPlacement(placement);
		mraidView.setScrollEnable(false);

		// Color 0 makes the web view's background fully transparent.
		mraidView.setBackgroundColor(0);

		Map<String, String> ca = Munion.getCa(getContext());
		if (ca != null && ca.size() > 0) {
			ParamCache.getInstance().putParams(ca);
		}
		this.setTd(e.getTd());

		Munion.setTemplateUrl(InterstitialEntity.class, getContext(),
				e.getTemplateUrl());

		int[] sizes = parseSize(e.getSize());
		closeButtonSize = (int) dipToPixels(getContext(), closeButtonDp);
		// Example: 60 dp at density 2.0 gives a 120 px button and a 60 px margin. The web view
		// gets top and right margins of 60 px so the button, which sticks out by that much, stays
		// inside this layout.
		closeButtonMargin = closeButtonSize / 2;

		// A missing or zero width or height goes to the else branch, which reports ERROR and
		// attaches nothing.
		if (sizes[0] > 0 && sizes[1] > 0) {
			layoutParams.width = (int) dipToPixels(getContext(), sizes[0]);
			layoutParams.height = (int) dipToPixels(getContext(), sizes[1]);
			layoutParams.setMargins(0, closeButtonMargin, closeButtonMargin, 0);

			// Repeated responses reuse the same web view, so it is added only while it has no
			// parent.
			if (mraidView.getParent() == null) {
				addView(mraidView, layoutParams);
			}
			// Recorded only after a valid size, which turns on the direct creative path in later
			// loads.
			templateUrl = e.getTemplateUrl();

			mraidView.setStateChangeCallBackListener(new MraidWebView.StateChangeListener() {

				private boolean skipReady = false;

				@Override
				public void onViewStateChanged(MraidWebView.ViewState oldViewState,
						MraidWebView.Properties properties) {
					// viewState keeps the name of the state passed in. DEFAULT builds or removes
					// the close button and shows the overlay; HIDDEN hides it and reports CLOSE.
					viewState = oldViewState.toString();
					switch (oldViewState) {
					case DEFAULT:
						if (!properties.useCustomClose) {
							RelativeLayout closeButton = new RelativeLayout(
									getContext());
							closeButton.setId(CLOSE_BUTTON_ID);
							RelativeLayout.LayoutParams closeButtonPara = new RelativeLayout.LayoutParams(
									closeButtonSize, closeButtonSize);
							closeButtonPara.addRule(
									RelativeLayout.ALIGN_RIGHT,
									WEB_VIEW_ID);
							closeButtonPara.addRule(RelativeLayout.ALIGN_TOP,
									WEB_VIEW_ID);
							// Negative top and right margins of half the button size place the
							// button's centre on the web view's top-right corner.
							closeButtonPara.setMargins(0, -closeButtonMargin,
									-closeButtonMargin, 0);

							closeButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											mraidView.closeAd(true);
										}
									});
							addView(closeButton, closeButtonPara);
							// The close image "closebox.png" comes from the resource manager found
							// in the container that Munion.init returns.
							IocContainer mContainer = Munion
									.init(getContext().getApplicationContext());
							resourceManager = (ResourceManager) mContainer
									.lookup("resource");
							ImageView close = new ImageView(getContext());
							close.setImageDrawable((Drawable) resourceManager
									.getResource("closebox.png"));

							// The image is half the button size and centred, e.g. 60 px inside a
							// 120 px button.
							RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
									closeButtonSize / 2, closeButtonSize / 2);
							closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							closeButton.addView(close, closeParams);
						} else {
							// With a custom close, any button built for an earlier ad is removed.
							if (findViewById(CLOSE_BUTTON_ID) != null) {
								removeView(findViewById(CLOSE_BUTTON_ID));
							}
						}

						setVisibility(View.VISIBLE);
						if (stateChangeListener != null) {
							stateChangeListener
									.onStateChanged(InterstitialState.SHOW);
						}
						break;
					case HIDDEN:
						setVisibility(View.GONE);
						if (stateChangeListener != null) {
							stateChangeListener
									.onStateChanged(InterstitialState.CLOSE);
						}
						// Cleared so that the next load requests a new ad rather than showing the
						// closed one.
						readyToShow = false;
						Log.i("view hidden");
						break;

					default:
						break;
					}

				}

				@Override
				public void onReady() {
					// Marks the ad for the next load and logs the milliseconds since the request's
					// startTime.
					readyToShow = true;
					Log.i("end time ---> " + System.currentTimeMillis());
					Log.i("time ---> "
							+ (System.currentTimeMillis() - startTime));

					if (stateChangeListener != null && !skipReady) {
						stateChangeListener
								.onStateChanged(InterstitialState.READY);
					}
					Log.i("view ready");
				}

				@Override
				public void onError(String reason) {
					if (stateChangeListener != null) {
						stateChangeListener
								.onStateChanged(InterstitialState.ERROR);
					}
				}
			});

			requestCreative();

			Log.i("onResponse");

		} else {
			if (stateChangeListener != null) {
				stateChangeListener.onStateChanged(InterstitialState.ERROR);
			}
			Log.i("size is null");
		}

	}

	/**
	 * Acts only on the second of the page-finish and response calls; the first just sets the flag.
	 * When adInfo is set, ctx is added to the td JSON with the same encoding as in
	 * requestAdByInfo. Invalid td JSON is caught and printed, and no creative request is made.
	 */
	private void requestCreative() {
		if (isTemplateReady()) {

			try {
				JSONObject params = new JSONObject(getTd());
				if (adInfo != null) {
					params.put(
							"ctx",
							URLEncoder.encode(
									"pty=" + defaultPty + "&tt="
											+ adInfo.getTitle() + "&dur="
											+ adInfo.getDuration() + "&ca="
											+ adInfo.getCategory(), "utf-8"));
				}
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
		// Reports ERROR first, then removes all children, including the web view and any close
		// button.
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged(InterstitialState.ERROR);
		}
		removeAllViews();
		Log.i("onErrorResponse");
	}

	/**
	 * The map must not be null. Example: {"width": "300", "height": "250"} gives {300, 250}. A
	 * non-numeric value throws NumberFormatException out of onResponse.
	 */
	private int[] parseSize(Map<String, String> size) {
		int[] sizes = new int[2];

		String width = size.get("width");
		String height = size.get("height");
		// width or height is null when the key is missing; a missing, empty or "null" value
		// leaves both sizes at 0.
		if (width != null && height != null
				&& !width.equals("null") && !width.equals(null) && !width.isEmpty()
				&& !height.equals("null") && !height.equals(null) && !height.isEmpty()) {
			sizes[0] = Integer.parseInt(width);
			sizes[1] = Integer.parseInt(height);
		}
		return sizes;
	}

	public static float dipToPixels(final Context c, float dipValue) {
		final Resources resources = c.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	@Override
	protected void renderEntity() {
		if (container != null && entity != null) {
			InterstitialEntity e = (InterstitialEntity) entity;
			// Looks up "interstitialSystem" in the container; both the container and the loaded
			// entity must be set. On SDK levels above 11, this view's alpha is passed on as the
			// transparency.
			InterstitialSystem interstitialSystem = (InterstitialSystem) container
					.lookup("interstitialSystem");
			interstitialSystem.setHierarchy(1);
			if (Build.VERSION.SDK_INT > 11) {
				interstitialSystem.setTransparent(getAlpha());
			}

			interstitialSystem.setPty(pty);
			interstitialSystem.setTitle(title);
			interstitialSystem.setDuration(duration);
			interstitialSystem.setCategory(category);
			interstitialSystem.send(e, this);

		} else {

			new IllegalStateException("尚未完成初始化工作.");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every touch is consumed, so touches do not reach views behind this overlay.
		return true;
	}

	/**
	 * Both flag accessors synchronize on this view, so reads and writes of templateReady are
	 * serialized.
	 */
	synchronized private void setTemplateReady(boolean templateReady) {
		this.templateReady = templateReady;
	}

	synchronized private boolean isTemplateReady() {
		return templateReady;
	}

	/**
	 * Has no effect before the web view exists; otherwise it passes the setting to the web view's
	 * location controller.
	 */
	public void locationEnable(boolean locationEnable) {
		if (mraidView != null)
			mraidView.locationControllerEnable(locationEnable);
	}

	public void setClickCallBackListener(MraidWebView.ClickCallBackListener callback) {
		if (mraidView != null)
			mraidView.setClickCallBackListener(callback);
	}

}
