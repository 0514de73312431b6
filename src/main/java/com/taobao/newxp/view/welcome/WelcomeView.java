/*
 * Shows a full-screen welcome promotion and removes itself when a countdown ends. The promotion is
 * either an animated GIF view or a bitmap decoded from the promoter's cached image, optionally
 * with a countdown number in the top right. loaded must be called first: it validates the
 * promoter, clears earlier content and builds the child views. When the view is attached to a
 * window, it checks the promoter again, starts the GIF and posts a once-per-second runnable that
 * counts down promoter.countdown and then calls onFinish. onCountdown, onError and getErrorView
 * are public hooks that a subclass can override to change the countdown text, react to an invalid
 * promoter or supply a fallback view.
 */
package com.taobao.newxp.view.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.munion.base.AppUtils;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.Log;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.common.UMBrowser;
import com.taobao.newxp.view.common.gif.GifView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WelcomeView extends RelativeLayout {

	private static final String TAG = WelcomeView.class.getCanonicalName();
	Context context;

	private String url;
	/**
	 * Copied from the data service entity's is_click; only the value 1 makes the impression open
	 * url when tapped.
	 */
	private int clickAction = 0;
	private ExchangeDataService dataService;
	private View impressionView;
	private View countdownView;
	UMWelcomePromoter promoter;

	public WelcomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public WelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WelcomeView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 加载提示屏
	 * @param promoter 推广商
	 * @param obj 东西
	 * @return
	 */
	public boolean loaded(UMWelcomePromoter promoter, ExchangeDataService obj) {
		// Validation happens before release, so an invalid promoter leaves any current content in
		// place and makes the method return false.
		if(!isPromoterValid(promoter)){
			return false;
		}
		release();
		this.promoter = promoter;
		this.dataService = obj;
		url = this.promoter.url;
		clickAction = dataService.getEntity().is_click;

		String model = android.os.Build.MODEL;
		// The GIF path is chosen by the image's file extension, except on one specific device
		// model, which always takes the static bitmap path.
		boolean isGif = this.promoter.img.endsWith(".gif") && !"MI-ONE Plus".equals(model);
		if (isGif) {
			impressionView = createGifView();
			Log.debug(TAG, "getGifImpression");
		} else {
			Log.debug(TAG, "getImageImpression");
			impressionView = getImageImpression();
		}
		// When the image cannot be read, the error view takes its place. The method still returns
		// true even if that view is null and nothing is added.
		if (impressionView == null) {
			impressionView = getErrorView();
			if (impressionView != null) {
				addView(impressionView);
			}
		} else {
			// The countdown view is added after the impression, so it is drawn on top of it.
			if (ExchangeConstants.WELCOME_COUNTDOWN) {
				countdownView = getCountdownView();
				addView(impressionView);
				if (countdownView != null) {
					addView(countdownView);
				}
			} else {
				addView(impressionView);
			}
		}
		return true;
	}

	/**
	 * @param time 倒计时数字，单位秒。停留在impressionView上
	 */
	public void onCountdown(int time, View impressionView, View countdownView) {
		Log.debug(TAG, "onCountdown [" + time + "]");
		// Negative values are shown as 0, and a countdown view that is not a TextView is left
		// untouched.
		if (countdownView instanceof TextView) {
			((TextView) countdownView).setText("" + (time < 0 ? 0 : time));
		}
	}

	/**
	 * 倒计时结束
	 * @param oldWelcomeView
	 */
	public void onFinish(WelcomeView oldWelcomeView) {
		Log.debug(TAG, "onFinish");
		release();
		// This view is removed only while it has a parent; the parent used is oldWelcomeView's,
		// and startCountdown passes this view itself.
		if (getParent() != null) {
			ViewGroup parent = (ViewGroup) oldWelcomeView.getParent();
			parent.removeView(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.debug(TAG, "onAttachedToWindow");
		if(!isPromoterValid(promoter)){
			onError("the promoter is failure.");
			return;
		}

		// The image file is looked up again here because the GIF view is created in loaded without
		// any content.
		File file = promoter.getImpressionFile(context);
		if (this.impressionView instanceof GifView) {
			GifView v = (GifView) this.impressionView;
			v.setGifImage(file.getAbsolutePath());
			v.setLoopAnimation();
		}
		int countdown = promoter.countdown;
		// The starting number is shown at once, and the runnable then shows each lower number one
		// second apart.
		onCountdown(countdown, this.impressionView, this.countdownView);
		this.startCountdown(new Handler(), countdown);
	}

	private void startCountdown(final Handler handler, final int time) {
		// new Handler() binds to the thread running onAttachedToWindow, so each tick runs on that
		// thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: a countdown of 3 shows 3 on attach, then 2, 1 and 0 at one-second
				// steps. onFinish runs one second after 0, about four seconds in all.
				int newTime = time - 1;
				if (newTime > -1) {
					onCountdown(newTime, impressionView, countdownView);
					startCountdown(handler, newTime);
				} else {//countdown finish
					onFinish(WelcomeView.this);
				}
			}
		}, 1000);
	}
	
	public View getCountdownView() {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		AppUtils appUtils = AlimmContext.getAliContext().getAppUtils();
		// The margins are 4dp from the top and 8dp from the right, converted to pixels.
		lp.setMargins(0, (int)appUtils.dpToPx(4), (int)appUtils.dpToPx(8), 0);//靠右侧显示
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右侧显示
		view.setLayoutParams(lp);
		return view;
	}

	private View createGifView() {
		GifView view = new GifView(context);
		LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.setLayoutParams(layout);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
//		is_click
		if (clickAction == 1 && (url != null && url.length() != 0)) {
			Log.debug(TAG, "is click");
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						new UMBrowser(context).loadAndShow(url);
						dataService.reportWelcomeClick(promoter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return view;
	}

	private int getScalePercent(int space) {

		int width;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		width = d.getWidth();

		// Returns the screen width as a truncated percentage of space; for example, width 720 and
		// space 480 give 150.
		Double percent = Double.valueOf(new Double(width).doubleValue() / new Double(space).doubleValue());
		percent = Double.valueOf(percent.doubleValue() * 100.0);
		return percent.intValue();
	}

	/**
	 * 当error时
	 * @param url
	 */
	public void onError(String url) {
		
	}
	
	/**
	 * 获取错误提示页面，默认为null，用户可自定义页面
	 * @return
	 */
	public View getErrorView() {
		return null;
	}

	private Bitmap impressionBitmap;
	public View getImageImpression() {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.setLayoutParams(lp);
		
//		is_click
		if (clickAction == 1 && (url != null && url.length() != 0)) {
			Log.debug(TAG, "is click");
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						new UMBrowser(context).loadAndShow(url);
						dataService.reportWelcomeClick(promoter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		try {
			// Reads the whole cached file into memory and decodes it. Any exception, including a
			// missing file, makes the method return null, so loaded falls back to the error view.
			File f = promoter.getImpressionFile(context);
			InputStream in = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[2048];
			int size = -1;
			while ((size = in.read(buff)) != -1) {
				bos.write(buff, 0, size);
			}
			byte[] buffer = bos.toByteArray();
			in.close();
			bos.close();
			impressionBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			view.setImageBitmap(impressionBitmap);
		} catch (Exception e) {
			android.util.Log.e(ExchangeConstants.LOG_TAG, "can`t read file from cache.", e);
			return null;
		}
		return view;
	}

	private void release() {
		// Children are removed before the GIF is destroyed and the bitmap recycled, so no attached
		// view still draws them.
		removeAllViews();
		if (impressionView instanceof GifView) {
			GifView view = (GifView) impressionView;
			view.destroy();
		}
		if (impressionBitmap != null) {
			impressionBitmap.recycle();
		}
		impressionBitmap = null;
		impressionView = null;
	}
	
	private boolean isPromoterValid(UMWelcomePromoter promoter){
		if(promoter==null || !promoter.isTimeOnShow()){
			Log.debug(TAG, "WelcomeView failure, the promoter failure.");
			return false;
		}
		// Besides passing the time window, the promoter's cached image must exist on disk; this
		// call also fills the promoter's held file.
		File impressionFile = promoter.getImpressionFile(context);
		if(impressionFile==null || !impressionFile.exists()){
			Log.debug(TAG, "WelcomeView failure, the impressionFile failure.[" + (impressionFile==null?"null]":impressionFile.getAbsolutePath()));
			return false;
		}
		return true;
	}
}
