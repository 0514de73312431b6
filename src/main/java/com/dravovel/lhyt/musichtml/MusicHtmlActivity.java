/*
 * Shows a web page in a WebView, picked by the "htmlurl" extra, with a title bar, a pop-up
 * function menu (comment, share, refresh, home) and, for types 1 and 2, a badge counting new
 * comments. Page scripts call back through the injs bridge, whose methods act only when the
 * current page has the same host as the opening URL. Each bridge call stores its arguments in
 * fields and posts a numbered message to the handler, which runs the wait dialog, the login
 * redirect and the share calls on the main thread. The static type, linkType and ts_type flags
 * carry state between this screen, the login screen and later onResume calls. In those calls a
 * phone number is appended to url or put into it, and the page is reloaded.
 */
package com.dravovel.lhyt.musichtml;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.comment.CommentActivity;
import com.dravovel.lhyt.comment.CommentListUtil;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.AsyncImageLoader;
import com.dravovel.lhyt.playpage.PlayWxShareUtil;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一html界面
 * 
 * @Description此Activity的主要功能是获取其他页面传递的url（由stringExtra的值确定要打开的网页）,然后打开
 *              显示子界面的相关内容
 * @Package com.dravovel.lhyt.musichtml
 * @ClassName: MusicHtmlActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class MusicHtmlActivity extends CActivity implements View.OnClickListener {

	/**
	 * Song-share fields, filled by runOnAndroidJavaScript_wx on a worker thread and read by
	 * handler cases 6 and 7.
	 */
	private String columnIds;
	private String columnNames;
	private String songIds;
	private String songNames;
	private String picUrls;
	private String playUrls;
	private String singers;
	private String LogoUrls;
	private String musicNames;
	private String musicPaths;
	private String proCodes;
	/**
	 * Picture for the current share, set by the async image loader in cases 5 and 8 and cleared
	 * before each load; null when the share has no picture.
	 */
	private Bitmap bitmaps;
	private boolean is_wx_share = false;
	/**
	 * False while the function menu overlay is shown; the Back key then only closes the overlay
	 * instead of navigating.
	 */
	private boolean is_canBack = true;
	
	/**
	 * Song-share fields read by handler case 4.
	 */
	private String playLog_s;
	private String playName_s;//歌名
	private String specialName_s;//专辑名
	private String playUrl_s;//歌曲Url
	private String shareUrl_s;//分享url
	
	/**
	 * Web-share fields written by the two wxJsp bridge methods and read by handler case 9.
	 */
	private String shareImgUrl;//分享的图片url
	private String shareWebUrl;//分享的web url
	private String webTitleName;
	private WebView webView = null;
	/**
	 * Page URL from the intent. It is also the reference host for isOpenedHost, and onResume may
	 * extend it with the user's phone.
	 */
	private String url = "";
	private volatile String pageUrl = "";//the page now shown, as onPageStarted last reported it
	private String title="";
	private TextView htmlTitle = null;// 标题控件
	private String retStr = "";//存放h5返回的字符串
	private AsyncImageLoader asyncImageLoader;
	
	private RelativeLayout comment_html;
	private RelativeLayout share_html;
	private RelativeLayout refresh_html;
	private RelativeLayout function;
	private RelativeLayout imag_bg;
	private RelativeLayout home_html;
	private ImageView musichtml_back_html;
	private String time,imgurl;
	
	private ImageView main_line;//主界面导航栏的分割线
	/**
	 * Static, so the value lives on while the login screen is open; "4" tells onResume to append
	 * the phone to url after login.
	 */
	public static String linkType="";
	//获取type的值，默认为0，进入此界面之后为第二种方式时传递type值为3
	public static String type = "0";
	private TextView pinglun_num;//textView显示新评论
	private ImageView is_comment;//是否有新评论的imageView
	private String eventid;//活动id，作为评论条件
	private int pinglun_number;//评论总数
	/**
	 * Static; "2" marks a page waiting for login whose url token must be replaced by the phone in
	 * onResume, after which it becomes "1".
	 */
	public static String ts_type = "0";
	private LinearLayout load_fail_lly;
	/**
	 * Static flag; when true, the next onResume repeats the linkType "4" reload once and then
	 * clears it.
	 */
	public static boolean is_change = false;
	
	/**
	 * Binds views and click listeners, reads the intent extras into fields and the static flags,
	 * and shows the comment button only for types 1 and 2. Then it configures the WebView and
	 * starts loading url.
	 */
	@Override
	protected void LoadFram(){
		this.setContentView(R.layout.musichtml);
		
		asyncImageLoader=new AsyncImageLoader();
		
		load_fail_lly = (LinearLayout)findViewById(R.id.load_fail_lly);
		load_fail_lly.setOnClickListener(this);
		musichtml_back_html = (ImageView)findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		imag_bg = (RelativeLayout)findViewById(R.id.imag_bg);
		imag_bg.setOnClickListener(this);
		function = (RelativeLayout)findViewById(R.id.function);
		function.setOnClickListener(this);
		comment_html = (RelativeLayout)findViewById(R.id.comment_html);
		comment_html.setOnClickListener(this);
		share_html = (RelativeLayout)findViewById(R.id.share_html);
		share_html.setOnClickListener(this);
		refresh_html = (RelativeLayout)findViewById(R.id.refresh_html);
		refresh_html.setOnClickListener(this);
		home_html = (RelativeLayout) findViewById(R.id.home_html);
		home_html.setOnClickListener(this);
		main_line = (ImageView)findViewById(R.id.main_line);
		is_comment = (ImageView)findViewById(R.id.is_comment);
		pinglun_num = (TextView)findViewById(R.id.pinglun_num);
		htmlTitle = (TextView) findViewById(R.id.htmltitle);
		
		// getStringExtra returns null for a missing extra, so url, title and linkType can be null
		// here.
		url = getIntent().getStringExtra("htmlurl");
		title = getIntent().getStringExtra("htmltitle");
		linkType = getIntent().getStringExtra("linktype");

		if (getIntent().hasExtra("ts_type")) {
			this.ts_type = getIntent().getStringExtra("ts_type");
		}
		// Type 3 pauses the shared player before the page takes over; this branch does not read
		// eventid, imgurl or time, so they stay null.
		if(getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("3")){
			MyPlayer.getInstance(this).mPause();
			this.type = getIntent().getStringExtra("type");
		}else{
			if(getIntent().hasExtra("type")){
				this.type = getIntent().getStringExtra("type");
			}
			eventid = getIntent().getStringExtra("eventid");
			imgurl = getIntent().getStringExtra("imgurl");
			time = getIntent().getStringExtra("time");
		}
		if(type.equals("1") || type.equals("2")){//1为图文评论，2为活动评论
			comment_html.setVisibility(View.VISIBLE);
			main_line.setVisibility(View.VISIBLE);
			if(type.equals("1")){
				htmlTitle.setText("图文详情");
			}else{
				htmlTitle.setText("活动详情");
			}
		}else if(type.equals("3")){//3不显示评论
			comment_html.setVisibility(View.GONE);
			main_line.setVisibility(View.GONE);
			htmlTitle.setText(title);
		}else{//其他类型，不显示评论
			comment_html.setVisibility(View.GONE);
			main_line.setVisibility(View.GONE);
			htmlTitle.setText(title);
		}
		
		webView = (WebView)findViewById(R.id.html);
		webView.requestFocus();
		
		WebSettings setting = webView.getSettings();
		
		setting.setDefaultTextEncodingName("utf-8");
		// JavaScript must be on for page scripts to reach the injs bridge added below; file access
		// stays off.
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setAllowFileAccess(false);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		
		setting.setBuiltInZoomControls(false);
		setting.setDatabaseEnabled(true);//有数据库
		setting.setDomStorageEnabled(true);//开启DOM storage
		setting.setGeolocationEnabled(true);
		
		// Exposed to page scripts as window.injs; every bridge method checks the page host again
		// before acting.
		webView.addJavascriptInterface(new InJavaScript(), "injs");//h5调用android
		
		webView.setWebViewClient(new MyWebViewClient1());//处理用户重定向
		webView.setWebChromeClient(new WebChromeClient(){

			@SuppressWarnings("deprecation")
			@Override
			public void onProgressChanged(WebView view, int arg1) {
				System.out.println("网页进度1》》》》"+arg1);
				if(type.equals("3")){
					System.out.println("网页进度2》》》》"+arg1);
					if (arg1 == 90) {
						System.out.println("网页进度3》》》》"+arg1);
						handler.sendEmptyMessage(1);
					}
				}
				if (arg1 == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, arg1);
			}
		});
		
		loadurl(webView, url);
	}

	/**
	 * Runs again after the user returns from the login screen. Each branch that sees a logged-in
	 * user rebuilds url with the phone, reloads it and clears history one second later, so Back
	 * cannot reach the logged-out page.
	 */
	@Override
	protected void onResume() {
		
		if(is_canBack){
			StringUtils.isHave(url, "linker2583781229caodan001");
			if (Constants.isLogin && Constants.userMode != null && "4".equals(linkType)) {
				
				// Example: a url ending in "/p" becomes one ending in "/p/" followed by the user's
				// phone.
				url = url+"/"+Constants.userMode.getPhone();
				
				loadurl(webView, url);

				// 登录成功后清除栈
				webView.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.clearHistory();

					}
				}, 1000);

				// Reset so that a later onResume does not append the phone a second time.
				linkType = "0";

			}
		}

		if(is_change){

			if (Constants.isLogin && Constants.userMode != null && "4".equals(linkType)) {
				
				url = url+"/"+Constants.userMode.getPhone();

				loadurl(webView, url);

				// 登录成功后清除栈
				webView.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.clearHistory();

					}
				}, 1000);

				linkType = "0";

			}

			is_change = false;

		}

		// The badge is refreshed on every resume, so it reflects comments added while the comment
		// screen was open.
		if (type.equals("1") || type.equals("2")) {

			getCommentList();
		}

		// ts_type "2" is set by the login request in handler case 3. Here the fixed token inside
		// url is swapped for the phone, and the flag moves to "1" so this happens only once.
		if (Constants.isLogin && Constants.userMode != null && ts_type.equals("2")) {
			ts_type = "1";
			url = url.replace("linker2583781229caodan001", Constants.userMode
					.getPhone());

			loadurl(webView, url);

			// 登录成功后清除栈
			webView.postDelayed(new Runnable() {

				@Override
				public void run() {
					webView.clearHistory();
				}
			}, 1000);
		}
		
		super.onResume();
	}
	//获取评论列表:CommentListUtil这个类可作为通用的评论列表的方法
	private void getCommentList(){
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
			
			@Override
			public void setCommentList(List<TopicCommentObject> dataList,String des) {
				// des carries the total count as text; the badge shows that total minus the count
				// SetNewComment saved for this event and user. Example: des "12" with 9 stored
				// shows 3, while a stored 12 or more hides the badge.
				if(null != dataList && dataList.size() > 0){
					if(null!=des && isNum(des)){
						pinglun_number = Integer.valueOf(des);
							//判断界面关闭时，有没有存最新评论数
							int old = GetNewComment(eventid);
							
							if(pinglun_number-old > 0){
								pinglun_num.setVisibility(View.VISIBLE);
								pinglun_num.setText((pinglun_number-old)+"");
								is_comment.setVisibility(View.VISIBLE);
							}else{
								pinglun_num.setVisibility(View.GONE);
								is_comment.setVisibility(View.GONE);
							}
					}else{
						pinglun_num.setVisibility(View.GONE);
						is_comment.setVisibility(View.GONE);
					}
				}else{
					pinglun_num.setVisibility(View.GONE);
					is_comment.setVisibility(View.GONE);
				}
			}
		});
		// The third argument picks the comment category to match type; other types request
		// nothing, so the badge keeps its layout state.
		if(type.equals("1")){
			commentUtil.getCommentList(eventid, "0", "1", true);
		}else if(type.equals("2")){
			commentUtil.getCommentList(eventid, "0", "2", true);
		}
	}
	//判断是不是数字
	public static boolean isNum(String str){
		// Matches an optional sign followed by digits with an optional fractional part, such as
		// "-12" or "3.5", or a fraction alone such as ".5".
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	
	
	/**
	 * With the overlay open, Back only closes it. Otherwise type 3 goes to the main screen the
	 * first time (Constants.is_main) and closes after that, and other types step back in web
	 * history before finishing. Returns true for Back so the default handling never runs, and
	 * false for other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(is_canBack){
				if(type.equals("3") && !Constants.is_main){//只在第一次返回时回到主界面
					Constants.is_main = true;
					Intent intent = new Intent(MusicHtmlActivity.this, MainActivitys.class);
					intent.putExtra("version", Constants.mianBean.getVersion());
					intent.putExtra("showHint", true);
					intent.putExtra("isFirstLogin", false);
					intent.putExtra("isLoginSuc", Constants.mianBean.getIsLoginSuc());
					intent.putExtra("devlist", true);
					startActivity(intent);
					finish();
				}else{
					if(type.equals("3")){
						finish();
					}else{
						if ((webView.canGoBack())) {
							webView.goBack();
						} else {
							if(type.equals("3") && !Constants.is_main){//只在第一次返回时回到主界面
								
								Constants.is_main = true;
								
								Intent intent = new Intent(MusicHtmlActivity.this, MainActivity.class);
								intent.putExtra("version", Constants.mianBean.getVersion());
								intent.putExtra("showHint", true);
								intent.putExtra("isFirstLogin", false);
								intent.putExtra("isLoginSuc", Constants.mianBean.getIsLoginSuc());
								intent.putExtra("devlist", true);
								startActivity(intent);
								finish();
							}else{
								finish();
							}
						}
					}
				}
			}else{
				is_canBack = true;
				imag_bg.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Retry after a failed load: hides the failure panel and reloads the original url, not the
		// page last shown.
		case R.id.load_fail_lly:
			load_fail_lly.setVisibility(View.GONE);
			loadurl(webView, url);
			break;
		case R.id.myevent_summary_back://返回键
			
			if(webView.canGoBack()){
				
				webView.goBack();
				
			}else{
				
				finish();
				
			}
			break;
		case R.id.musichtml_back_html://返回按钮
			
			if(type.equals("3") && !Constants.is_main){//只在第一次返回时回到主界面
				
				Constants.is_main = true;
				
				Intent intent = new Intent(MusicHtmlActivity.this, MainActivitys.class);
				intent.putExtra("version", Constants.mianBean.getVersion());
				intent.putExtra("showHint", true);
				intent.putExtra("isFirstLogin", false);
				intent.putExtra("isLoginSuc", Constants.mianBean.getIsLoginSuc());
				intent.putExtra("devlist", true);
				startActivity(intent);
				finish();
				
			}else{
				if(type.equals("3")){
					finish();
				}else{
					if(webView.canGoBack()){
						
						webView.goBack();
						
					}else{
						if(type.equals("3") && !Constants.is_main){//只在第一次返回时回到主界面
							
							Constants.is_main = true;
							
							Intent intent = new Intent(MusicHtmlActivity.this, MainActivity.class);
							intent.putExtra("version", Constants.mianBean.getVersion());
							intent.putExtra("showHint", true);
							intent.putExtra("isFirstLogin", false);
							intent.putExtra("isLoginSuc", Constants.mianBean.getIsLoginSuc());
							intent.putExtra("devlist", true);
							startActivity(intent);
							finish();
							
						}else{
							
							finish();
							
						}
					}
				}
			}
			
			break;
		// Opens the menu overlay and makes the next Back press close it instead of leaving.
		case R.id.function:
			imag_bg.setVisibility(View.VISIBLE);
			is_canBack = false;
			break;
		case R.id.imag_bg:
			imag_bg.setVisibility(View.GONE);
			is_canBack = true;
			break;
		// Saves the current total as seen before opening the comment screen, so the badge counts
		// from zero on the next resume.
		case R.id.comment_html://评论按钮
			imag_bg.setVisibility(View.GONE);
			Intent intent = new Intent(this,CommentActivity.class);
			intent.putExtra("correlateId", eventid);
			intent.putExtra("type", this.type);
			intent.putExtra("picUrl", imgurl);
			intent.putExtra("songNameStr", title);
			intent.putExtra("time", time);
			SetNewComment(eventid, pinglun_number);
			pinglun_num.setVisibility(View.GONE);
			is_comment.setVisibility(View.GONE);
			startActivity(intent);
			
			break;
		case R.id.share_html://分享按钮
			
			imag_bg.setVisibility(View.GONE);
			
			// Shares the page now shown, after getShareURL has replaced any trailing phone
			// segment.
			PlayWxShareUtil.getInstance(this).wxWebShare(getShareURL(), null, this.title, null);
			
			break;
		case R.id.refresh_html://刷新按钮
			imag_bg.setVisibility(View.GONE);
			is_canBack = true;
			// Reloads webView.getUrl(), the page now shown, rather than the url this screen was
			// opened with.
			loadurl(webView, webView.getUrl());
			
			break;
		case R.id.home_html://主页按钮
			
			finish();
			
			break;
		}
	}
	
	/**
	 * Builds the share link from the page now shown. When its last path segment is an 11-digit
	 * number starting with 1, getHttp_url replaces that segment with "-1"; otherwise the page URL
	 * is used as is. For type 3 with no login, the fixed token is replaced with "-1" instead, and
	 * no segment check is made.
	 */
	public String getShareURL() {

		String phone_str = "";

		if(type.equals("3")){
			if (Constants.isLogin && Constants.userMode != null) {
				String[] stu = webView.getUrl().split("/");
				if (stu[stu.length - 1].length() == 11) {
					if (isMobileNO(stu[stu.length - 1])) {
						phone_str = getHttp_url(stu);
					} else {
						phone_str = webView.getUrl();
					}

				} else {
					phone_str = webView.getUrl();
				}
			} else {
				phone_str = webView.getUrl().replace("linker2583781229caodan001", "-1");
			}
		}else{
			String[] stu = webView.getUrl().split("/");
			if (stu[stu.length - 1].length() == 11) {
				if (isMobileNO(stu[stu.length - 1])) {
					phone_str = getHttp_url(stu);
				} else {
					phone_str = webView.getUrl();
				}

			} else {
				phone_str = webView.getUrl();
			}
		}
		
		return phone_str;
	}

	/**
	 * Joins the segments again with "/" after setting the last one to "-1", and changes the passed
	 * array in place. Example: segments "http:", "", "h", "10000000000" give "http:" + "/" + "" +
	 * "/h/-1".
	 */
	public String getHttp_url(String[] stu) {

		String http_url = stu[0];

		stu[stu.length - 1] = "-1";

		for (int i = 1; i < stu.length; i++) {

			http_url += "/" + stu[i];

		}

		return http_url;
	}
	
	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// True only for exactly 11 digits that start with 1; the pattern is compiled again on each
		// call.
		String telRegex = "^1\\d{10}$";

		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * Shows the wait dialog (message 0) before every load, whether first load, retry, refresh or
	 * link click, so the progress callback can hide it later.
	 */
	public void loadurl(WebView view, String url) {
		handler.sendEmptyMessage(0);
		view.loadUrl(url);
	}
	/**
	 * Whether the page now shown is on the host of the page this screen was opened with; only such
	 * pages may use injs, not the sites their links lead to.
	 */
	private boolean isOpenedHost() {
		// pageUrl is written by onPageStarted on the UI thread while bridge calls arrive on a
		// WebView thread, which is why the field is volatile. Before any page starts it is empty,
		// getHost returns null and bridge calls are refused.
		String host = Uri.parse(pageUrl).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}
	/**
	 * Methods callable from page JavaScript. Each returns at once if the host check fails;
	 * otherwise it hands its arguments to a new thread that stores them in fields and posts a
	 * handler message, so the UI work runs on the main thread.
	 */
	final class InJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) {
			if (!isOpenedHost()) {
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					// A retStr of "login" makes handler case 3 open the login screen; any other
					// value is ignored.
					retStr = str;
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}).start();
		}

		@JavascriptInterface
		public void runOnAndroidJavaScript_wx(final String proCode,final String NullString,final String songId,final String songName,final String getIcon,final String PlayUrl,final String singer) {
			if (!isOpenedHost()) {
				return;
			}
			  new Thread(new Runnable(){
                  @Override
                  public void run() {                     
                      //回调h5分享
                      proCodes=proCode;
                      columnIds="";
                      songIds=songId;
                      songNames=songName;
                      picUrls=getIcon;
                      playUrls=PlayUrl;
                      singers=singer;
                      LogoUrls=getIcon;                 
                      musicNames=songName;
                      musicPaths=PlayUrl;
                      columnNames="";
                      if(getIcon!=null && !getIcon.equals("")){
                          Message msg=new Message();
                          msg.what=5;
                          handler.sendMessage(msg);
                      }else{
                          Message msg=new Message();
                          msg.what=6;
                          handler.sendMessage(msg);
                      }
                  }
              }).start();                 
          
      }
		
		@JavascriptInterface
		public void runOnAndroidJavaScript_wxJsp(final String httpUrl,final String imgUrl,final String titleName) {//分享网页链接（带有图片）
			if (!isOpenedHost()) {
				return;
			}
			new Thread(new Runnable(){
				@Override
				public void run() {
					if (httpUrl != null && !httpUrl.equals("")) {
						HttpClentLinkNet.getInstants();
						shareWebUrl=HttpClentLinkNet.WX_Share_Http + httpUrl;
					}
					shareImgUrl = imgUrl;
					webTitleName =titleName;
					
					if(shareWebUrl!=null && !shareWebUrl.equals("")){
						if(imgUrl!=null && !imgUrl.equals("")){
							Message msg=new Message();
							msg.what=8;
							handler.sendMessage(msg);
						}else{
							bitmaps=null;
							Message msg=new Message();
							msg.what=9;
							handler.sendMessage(msg);
						}
					}
				}
			}).start();                 
		}
		
		@JavascriptInterface
		public void runOnAndroidJavaScript_wxJspPs(final String httpUrl,final String imgUrl,final String titleName) {//分享网页链接（带有图片）
			if (!isOpenedHost()) {
				return;
			}
			new Thread(new Runnable(){
				@Override
				public void run() {
					if (httpUrl != null && !httpUrl.equals("")) {
						shareWebUrl=httpUrl;
					}
					shareImgUrl = imgUrl;
					webTitleName =titleName;
					
					if(shareWebUrl!=null && !shareWebUrl.equals("")){
						if(imgUrl!=null && !imgUrl.equals("")){
							Message msg=new Message();
							msg.what=8;
							handler.sendMessage(msg);
						}else{
							bitmaps=null;
							Message msg=new Message();
							msg.what=9;
							handler.sendMessage(msg);
						}
					}
				}
			}).start();                 
		}
	}
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view,
				CustomViewCallback customViewCallback) {
		}
	};
	/**
	 * Created while the Activity is built, so it handles messages on the main thread. Codes 0 and
	 * 1 show and hide the wait dialog, 2 marks a failed load, 3 handles the page's login request,
	 * and 4 to 9 run the share steps.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				//显示等待界面
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...", -1L);
				}
				break;
			case 1:
				//关闭等待界面
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				
				break;
			case 2:
				//关闭等待界面
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				
				load_fail_lly.setVisibility(View.VISIBLE);
				
			case 3:
				// Before opening login, sets ts_type to "2" if it was "1", and otherwise sets
				// linkType to "4", so onResume knows how to put the phone into url after login.
				if ("login".equals(retStr)) {
					//跳转登录页面LoginActivity
					if (ts_type.equals("1")) {
						ts_type = "2";
					} else {
						linkType = "4";
					}
					
					Intent intent = new Intent(MusicHtmlActivity.this,
							LoginsActivity.class);
					
					if (ts_type.equals("1")) {
						ts_type = "2";
					} else {
						linkType = "4";
					}
					
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open, 0);
				}
				break;
				
			case 4:	 
				PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxShare(playLog_s, playName_s, specialName_s, playUrl_s, shareUrl_s);
				break;
			case 5://分享单曲图片
				if (!DialogUtils.isShowWaitDialog())
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
						is_wx_share = true;
						bitmaps =null;
					// The picture arrives in the callback, which stores it and posts 7 to share
					// the song with it.
					asyncImageLoader.loadImageAsyn(picUrls, new AsyncImageLoader.ImageCallback() {
						@Override
						public void loadImage(String imageUrl, Bitmap bitmap) {
							bitmaps=bitmap;
							Message msg=new Message();
							msg.what=7;
							handler.sendMessage(msg);
						}
					});
				break;
			case 6:// 单曲
					if (!DialogUtils.isShowWaitDialog())
						DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
					PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxShare(proCodes,columnIds,songIds,songNames,picUrls,playUrls,singers,LogoUrls,musicNames,musicPaths,columnNames);
					is_wx_share = true;
				break;
				
			case 7://单曲分享
				if (!DialogUtils.isShowWaitDialog())
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
			
				PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxShares(proCodes,columnIds,songIds,songNames,picUrls,playUrls,singers,LogoUrls,musicNames,musicPaths,columnNames,bitmaps);	
				is_wx_share=true;
				
				break;
			case 8:
				if (!DialogUtils.isShowWaitDialog())
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");

				is_wx_share = true;
				bitmaps = null;
				// bitmaps was cleared just above, so an earlier picture is not reused; the
				// callback sets the new one and posts 9 to share.
				asyncImageLoader.loadImageAsyn(shareImgUrl,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void loadImage(String imageUrl, Bitmap bitmap) {
								bitmaps = bitmap;
								Message msg = new Message();
								msg.what = 9;
								handler.sendMessage(msg);
							}
						});

				break;
			case 9:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}

				PlayWxShareUtil.getInstance(MusicHtmlActivity.this)
						.wxWebShare(shareWebUrl, shareImgUrl, webTitleName, bitmaps);
				is_wx_share = true;
				break;
			}
		}
		
	};
	
	/**
	 * From a timer thread, posts message 2, which closes the wait dialog and shows the retry
	 * panel.
	 */
	public class TimeOutTask extends TimerTask {
		@Override
		public void run() {
			if (webView.getProgress() < 1000) {
				handler.sendEmptyMessage(2);
			}
		}
	}
	protected void InitView() {
		
	}
	protected void setId() {
		// Looks up this screen's id from the application by its class name.
		id = CntCenteApp.getApplication().getActivityId(
				"MusicHtmlActivity");

	}
	/**
	 * Keeps link navigation inside this WebView through loadurl, which also reopens the wait
	 * dialog; onPageStarted records pageUrl for the host check.
	 */
	private class MyWebViewClient1 extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recorded when the new page starts loading, so bridge calls from it are judged by its
			// own host.
			pageUrl = url;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("luo111", "---> 进入虾米链接： "+url);
			
			loadurl(view,url);
			return true;
		}

	}
	/**
	 * Reads the last seen comment total for an event. The key is the event id followed by the
	 * phone when logged in, or by the local user id otherwise; it returns 0 when nothing was
	 * saved, so a first visit shows the full count.
	 */
	public int GetNewComment(String id){
		
		String user_id = "";
		
		if (Constants.isLogin && Constants.userMode != null) {
			
			user_id = id+Constants.userMode.getPhone();
			
		}else{
			
			user_id = id+Constants.LocalUserId;
			
		}
		
		SharedPreferences mySharedPreferences = MusicHtmlActivity.this.getSharedPreferences(
				MusicHtmlActivity.this.getPackageName(), MODE_PRIVATE);
		return mySharedPreferences.getInt(user_id, 0);
	}
	/**
	 * Writes under the same key that GetNewComment reads; commit writes at once, on the calling
	 * main thread.
	 */
	public void SetNewComment(String id,int pinglun_number){
		String user_id = "";
		
		if (Constants.isLogin && Constants.userMode != null) {
			
			user_id = id+Constants.userMode.getPhone();
			
		}else{
			
			user_id = id+Constants.LocalUserId;
			
		}
		
		SharedPreferences mySharedPreferences = MusicHtmlActivity.this.getSharedPreferences(
				MusicHtmlActivity.this.getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt(user_id, pinglun_number);
		editor.commit();
	}
	
	private String getDate(){
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		String   date = sDateFormat.format(new   Date());
		
		return date;
		
	}
	/**
	 * type is static, so it is reset to "0" to stop a later instance that has no "type" extra from
	 * inheriting this page's type.
	 */
	@Override
	protected void onDestroy() {
		type = "0";
		webView.reload();
		super.onDestroy();
	}
	
}
