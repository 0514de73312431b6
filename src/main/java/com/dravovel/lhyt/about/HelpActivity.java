/*
 * Shows a help page in a WebView, with the address and the top-bar title taken from the starting
 * intent. LoadFram sets up the view, sends message 0 to the handler to open a wait dialog and
 * loads the page. The chrome client sends message 1 at 100% progress to close that dialog. Tapping
 * the load-failure panel hides it and repeats the dialog-and-load steps.
 */
package com.dravovel.lhyt.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.SettingTopView;

/**
 * 使用帮助（html界面）
 * 
 */
public class HelpActivity extends CActivity implements View.OnClickListener
{
	private WebView helpWeb;
	private String url = "http://www.help.example/help/index.html";//默认的使用说明网址
	private String title = "使用帮助";
	private SettingTopView topView;
	private LinearLayout load_fail_lly;

	@Override
	protected void InitView() 
	{
	}

	@Override
	protected void LoadFram() 
	{
		setContentView(R.layout.help_activity);
		// The "url" and "title" extras of the starting intent replace the field initial values.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);	
		load_fail_lly.setOnClickListener(this);
		topView = (SettingTopView) findViewById(R.id.help_top_view);
		topView.setTitleStr(title);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			public void onRefresh() {
			}
			public void onBackClick() {
				HelpActivity.this.finish();
			}
		});
		helpWeb = (WebView) findViewById(R.id.help_html);
		WebSettings setting = helpWeb.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		// JavaScript runs in loaded pages, while zoom and its on-screen controls are turned off.
		setting.setJavaScriptEnabled(true); // 可用JS
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		helpWeb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Every page that finishes loading reports 100; message 1 closes the dialog only
				// if one is showing.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		// The handler is ready here because its field initializer runs when the activity is
		// constructed, before LoadFram.
		handler.sendEmptyMessage(0);
		helpWeb.loadUrl(url);
		helpWeb.setWebViewClient(new WebViewClient() {
			// Loading the link in the same view and returning true keeps followed links inside
			// this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	protected void setId() 
	{
		// The id is looked up from the application object by the fixed name "HelpActivity".
		id = CntCenteApp.getApplication().getActivityId("HelpActivity");
	}

	/**
	 * Dispatches UI steps by msg.what: 0 opens the wait dialog if none is showing, 1 closes it, 2
	 * shows the load-failure panel.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			int id = msg.what;
			switch (id) 
			{
				case 0:
					if(!DialogUtils.isShowWaitDialog())
					{
						DialogUtils.showWaitDialog(HelpActivity.this, "加载中...",1000);
					}
					break;
				case 1:
					if(DialogUtils.isShowWaitDialog())
					{
						DialogUtils.dismissDialog();
					}
					break;
				case 2:
					load_fail_lly.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Retry hides the failure panel, then reopens the wait dialog and reloads the same
			// url.
			case R.id.load_fail_lly:
				load_fail_lly.setVisibility(View.GONE);
				handler.sendEmptyMessage(0);
				helpWeb.loadUrl(url);
				break;
		}
	}
	
}
