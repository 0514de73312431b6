/*
 * Shows one news article in a WebView, with buttons to go back, return to the main screen or open
 * its comments. The page address is BaseAddr joined with the "weburl" extra. Every load goes
 * through loadurl, which posts 0 to the handler to show the wait dialog; when progress reaches
 * 100, the chrome client posts 1 to dismiss it. Links clicked inside the page load in the same
 * view through loadurl. onResume refreshes the comment badge through CommentListUtil, so the count
 * updates after returning from CommentActivity.
 */
package com.dravovel.lhyt.photonews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.comment.CommentActivity;
import com.dravovel.lhyt.comment.CommentListUtil;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.List;

public class PhotoNewsDisplayActivity extends CActivity implements
		View.OnClickListener {
	private WebView html;
	private String url;
	private ImageView back;
	private RelativeLayout pinglun;
	private ImageView backHome;
	private TextView pinglunNum;
	private String name;
	private String commentNum;
	private String logoimg;
	private String newsId;
	/**
	 * Sent to CommentActivity as the comment type for this news item.
	 */
	private String type = "1";
	private String titleName = "";
	private String timeStr="";
	private SettingTopView topview;
	private LinearLayout load_fail_lly;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.photonews_display_layout);

		name = getIntent().getStringExtra("name");
		commentNum = getIntent().getStringExtra("commentnum");
		logoimg = getIntent().getStringExtra("imgurl");
		newsId = getIntent().getStringExtra("eventid");
		titleName = getIntent().getStringExtra("titleName");
		// This local url holds only the extra; the field gets the full address, which the first
		// load and the retry panel use.
		String url=getIntent().getStringExtra("weburl");
		timeStr=getIntent().getStringExtra("time");
		this.url = HttpClentLinkNet.BaseAddr + url;
		load_fail_lly = (LinearLayout) findViewById(R.id.photonews_summary_load_fail_lly);
		load_fail_lly.setOnClickListener(this);

		topview = (SettingTopView) findViewById(R.id.photonews_display_topview);
		topview.setTitleStr(titleName);
		topview.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		html = (WebView) findViewById(R.id.photonews_summary_html);

		WebSettings webSettings = html.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// JavaScript is enabled and zoom is off; pages load under the default cache rules.
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setBuiltInZoomControls(false);// 不显示放大缩小 controler
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		html.setWebViewClient(new MyWebViewClient());
		html.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {

				// Message 1 only closes the wait dialog that loadurl opened.
				if (newProgress == 100) {
					// 网页加载完成
					handler.sendEmptyMessage(1);
				}

				super.onProgressChanged(view, newProgress);
			}
		});
		loadurl(html, this.url);
		back = (ImageView) findViewById(R.id.photonews_display_summary_back);
		backHome = (ImageView) findViewById(R.id.photonews_display_summary_main_but);
		back.setOnClickListener(this);
		backHome.setOnClickListener(this);
		pinglunNum = (TextView) findViewById(R.id.photonews_display_pinglun_num);
		pinglun = (RelativeLayout) findViewById(R.id.photonews_display_summary_pinglun);
		pinglun.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Fetched before super.onResume on every return to this screen, so a comment just posted
		// shows in the badge.
		getCommentList();
		super.onResume();
	}

	@Override
	protected void setId() {

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.photonews_display_summary_back:
			finish();
			break;

		case R.id.photonews_display_summary_pinglun:
			intent = new Intent(PhotoNewsDisplayActivity.this,
					CommentActivity.class);
			intent.putExtra("correlateId", newsId);
			intent.putExtra("type", type);
			intent.putExtra("picUrl", logoimg);
			intent.putExtra("songNameStr", name);
			intent.putExtra("time", timeStr);
			startActivity(intent);
			break;
		case R.id.photonews_display_summary_main_but:
			intent = new Intent(PhotoNewsDisplayActivity.this,
					MainActivitys.class);
			// If MainActivitys is already in the task, the activities above it are finished and it
			// comes to the front instead of a new copy stacking up.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.photonews_summary_load_fail_lly:
			// Retry hides the failure panel and reloads the stored full address.
			load_fail_lly.setVisibility(View.GONE);
			loadurl(html, url);
			break;
		}

	}

	public void loadurl(final WebView view, String url) {
		// The dialog is requested before the load starts; the handler skips showing it when one is
		// already up.
		handler.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	/********************* 内部类 *********************/
	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果不需要其他对点击链接事件的处理返回false，点击链接由系统WebView处理；否则return true。
			// 这里在页面跳转时调用loading提示框，防止用户点击链接后页面无反应的现象。
			loadurl(view, url);

			// Returning true tells the WebView the app handled the navigation; loadurl then loads
			// the link into the same view with the wait dialog.
			return true;
		}

	}

	private void getCommentList() {
		final CommentListUtil commentUtil = new CommentListUtil();
		commentUtil
				.setDataListener(new CommentListUtil.CommentDataListener() {

					@Override
					public void setCommentList(List<TopicCommentObject> list,
							String des) {
						// The badge shows the number of comments in the returned list, e.g. 7
						// comments show "7"; a null or empty list hides it.
						if (list != null && list.size() > 0) {
							pinglunNum.setVisibility(View.VISIBLE);
							pinglunNum.setText(list.size() + "");
						} else {
							pinglunNum.setVisibility(View.GONE);
						}
					}
				});
		commentUtil.getCommentList(newsId, "", "1", false);
	}

	/**
	 * Message 0 shows the wait dialog, 1 dismisses it, and 2 dismisses it and reveals the failure
	 * panel.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(PhotoNewsDisplayActivity.this,
							"加载中...", -1);
				}
				break;
			case 1:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				break;
			case 2:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				load_fail_lly.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

}
