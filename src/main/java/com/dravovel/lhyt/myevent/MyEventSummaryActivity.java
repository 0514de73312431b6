/*
 * Shows one event's page in a WebView, with a comment button, a home button and a retry layout
 * around it. The address is the base address plus the weburl extra, with the signed-in phone
 * appended. It is rebuilt and reloaded on every resume, so a sign-in made elsewhere takes effect.
 * Every load goes through loadurl, which opens the wait dialog that the progress callback later
 * closes through the handler. Scripts on the page can ask for the login screen through injs.
 */
package com.dravovel.lhyt.myevent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.List;

public class MyEventSummaryActivity extends CActivity implements
		View.OnClickListener {

	private WebView html;
	private SettingTopView topView;

	private String url;
	private String eventId;
	private String logoimg;
	private String commentNum;

	private LinearLayout load_fail_lly;

	private RelativeLayout summary;
	private String name;
	private TextView summary_num;

	private String type = "2";
	private String retStr = "";
	private String add = "";
	private ImageView homePage;
	private ImageView backBut;
	private String titleName = "";
	private String time = "";

	@Override
	protected void setId() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myevent_summary_layout);

		// Each extra may be null; weburl is a path joined to the base address.
		name = getIntent().getStringExtra("name");
		commentNum = getIntent().getStringExtra("commentnum");
		logoimg = getIntent().getStringExtra("imgurl");
		eventId = getIntent().getStringExtra("eventid");
		titleName = getIntent().getStringExtra("titleName");
		time = getIntent().getStringExtra("time");
		add = getIntent().getStringExtra("weburl");
		url = HttpClentLinkNet.BaseAddr + add;
		if(Constants.isLogin && null != Constants.userMode)
		{
			url = HttpClentLinkNet.BaseAddr + add + "/" + Constants.userMode.getPhone();
		}
		
		load_fail_lly = (LinearLayout) findViewById(R.id.myevent_summary_load_fail_lly);
		load_fail_lly.setOnClickListener(this);
		html = (WebView) findViewById(R.id.myevent_summary_html);

		html.requestFocus();
		WebSettings setting = html.getSettings();

		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(false);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setGeolocationEnabled(true);

		// Page scripts reach InJavaScript under the name injs; only methods marked
		// JavascriptInterface can be called.
		html.addJavascriptInterface(new InJavaScript(), "injs");
		html.setWebViewClient(new MyWebViewClient());
		html.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Full progress closes the dialog that loadurl opened.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}

				super.onProgressChanged(view, newProgress);
			}

		});

		topView = (SettingTopView) findViewById(R.id.myevent_summary_topview);
		topView.setTitleStr(titleName);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		summary = (RelativeLayout) findViewById(R.id.myevent_summary_pinglun);
		summary.setOnClickListener(this);

		summary_num = (TextView) findViewById(R.id.pinglun_num);
		// The count from the intent is shown first and is replaced when getCommentList answers.
		if (commentNum != null) {
			summary_num.setText(commentNum);
		}
		
		homePage = (ImageView)findViewById(R.id.myevent_summary_main_but);
		homePage.setOnClickListener(this);
		
		backBut = (ImageView)findViewById(R.id.myevent_summary_back);
		backBut.setOnClickListener(this);
	}
 
	@Override
	protected void InitView() {

	}

	// 0：显示加载框，1：关闭加载框，2：加载失败，3：JS 请求登录
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MyEventSummaryActivity.this,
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
			case 3:
				if ("login".equals(retStr)) {
					Intent intent = new Intent(MyEventSummaryActivity.this,LoginsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open, 0);
				}
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onResume() {
		// Refreshes the comment count and reloads the page each time the screen comes to the
		// front, including the first start after LoadFram.
		getCommentList();
		
		this.url = HttpClentLinkNet.BaseAddr + add;
		if(Constants.isLogin && null != Constants.userMode)
		{
			url = HttpClentLinkNet.BaseAddr + add + "/" + Constants.userMode.getPhone();
		}
		
		loadurl(html, url);

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myevent_summary_back:
			finish();
			break;
		case R.id.myevent_summary_main_but:
			Intent intent_main = new Intent(MyEventSummaryActivity.this,MainActivitys.class);
			// CLEAR_TOP removes the activities above an existing main screen in the task, and this
			// screen also finishes itself.
			intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_main);
			finish();
			break;
		case R.id.myevent_summary_pinglun:
			intent = new Intent(MyEventSummaryActivity.this,
					CommentActivity.class);
			// The event id goes out as correlateId with type 2, the same type this class uses for
			// the comment query.
			intent.putExtra("correlateId", eventId);
			intent.putExtra("type", type);
			intent.putExtra("picUrl", logoimg);
			intent.putExtra("songNameStr", name);
			intent.putExtra("time", time);
			startActivity(intent);
			break;
		case R.id.myevent_summary_load_fail_lly:
			load_fail_lly.setVisibility(View.GONE);
			// Reloads the url built on the last resume.
			loadurl(html, url);
			break;

		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Every link the page follows loads in this WebView through loadurl, so each one shows the
		 * wait dialog; returning true stops the WebView from handling the link itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadurl(view, url);
			return true;

		}
	}

	/**
	 * Message 0 opens the dialog only if none is showing, so repeated loads do not stack dialogs.
	 */
	public void loadurl(final WebView view, String url) {
		handler.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	private void getCommentList() {
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {

			@Override
			public void setCommentList(List<TopicCommentObject> list, String des) {
				// Shows the number of comments returned; an empty or null list hides the number.
				if (null != list && list.size() > 0) {
					summary_num.setVisibility(View.VISIBLE);
					summary_num.setText(list.size() + "");
				} else {
					summary_num.setVisibility(View.GONE);
				}
			}
		});
		commentUtil.getCommentList(eventId, "", "2", false);

	}

	/**
	 * Page scripts call this off the main thread; the string is stored in retStr and message 3 is
	 * posted, so the handler opens the login screen only when the value is login.
	 */
	final class InJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					retStr = str;
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			});
			thread.start();
		}
	}
}
