/*
 * Runs the launch screen: it sets up a fullscreen ad layout, restores saved server addresses,
 * tries a saved-credential or WeChat auto-login, and requests promotion data into
 * Constants.psBean. It also records first-run and version state in shared preferences and starts
 * the background services. When HOME_SPLASH has no slot id, gotoHome waits waitTime; otherwise the
 * welcome-ad SDK callbacks drive the next step. Both paths either post message 103, which shows
 * the promotion picture and schedules 102 after 3 s, or call skip(), which opens GuideActivity on
 * a first load and MainActivitys otherwise. The flags isCan and isStart gate the click handlers
 * and message 102.
 */
package com.dravovel.lhyt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.player.service.XlPlayerService;
import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.LoaderImage.ImageLoader.Type;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.common.DigitalClocks;
import com.dravovel.lhyt.common.GetPsBean;
import com.dravovel.lhyt.common.GetPsBean.GetPsBeanListener;
import com.dravovel.lhyt.common.MianBean;
import com.dravovel.lhyt.common.PsBean;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.db.CloudBoxDao;
import com.dravovel.lhyt.face.FaceConversionUtil;
import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageLoader1;
import com.dravovel.lhyt.localhttpserver.WebService;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.CollectionUtil;
import com.dravovel.lhyt.util.NetWorkUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.controller.XpListenersCenter.WelcomeAdsListener;
import com.taobao.newxp.view.ExchangeViewManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告界面。
 */
public class StartActivity extends Activity {

	/**
	 * Sleep before gotoHome acts, and the double-back-press window in onKeyDown; set to 3000 when
	 * there is no splash slot and 0 when there is one.
	 */
	private long waitTime = 100;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always take the toast branch.
	 */
	private long touchTime = 0;
	private long countTime;
	private PackageInfo info;
	/**
	 * True only on the first launch of the current versionCode (no "isshow"+versionCode preference
	 * yet); routes skip() and gotoHome to GuideActivity.
	 */
	private boolean firstLoad;
	private String url = "";
	private Bitmap bitmap;
	private ImageView advImg;
	private ImageLoader imageLoader;
	private ImageView delet;
	private IWXAPI api;
	/**
	 * Set from the package info on first install, otherwise read back from the
	 * "version"/"versioncode" preferences; passed to MainActivitys and MianBean.
	 */
	private String version;
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// LoadFram must run first because it calls requestWindowFeature before setContentView.
		LoadFram();

		setId();
		InitView();
	}

	private void LoadFram() {

		// Window features must be requested before setContentView at 140, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		frame = new ImageView(this);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.setImageResource(R.drawable.start);
		frame.setScaleType(ScaleType.FIT_XY);
		setContentView(R.layout.advertisement_activity);

		initSettingIP();
		// The login result arrives asynchronously, so isLoginSuc and phone may still hold their
		// start values when the ad click or skip() reads them.
		autoLogin();

		// This loader is used by message 103 to put the promotion picture into advImg.
		imageLoader = ImageLoader.getInstance(3, Type.LIFO);

		GetPsBean getPsBean = new GetPsBean();
		// On success the bean and its begin/end times become global; on failure Constants.psBean
		// keeps its old value, so later checks fall through to skip() when it is null or has an
		// empty URL.
		getPsBean.setPsBeanListener(new GetPsBeanListener() {

			public void setPsBean(PsBean psBean, boolean isSucceed) {
				if (isSucceed) {
					Constants.psBean = psBean;
					DigitalClocks.strDateBegin = psBean.getBeginTime();
					DigitalClocks.strDateEnd = psBean.getEndTime();

				}

			}
		});
		String pkName = getPackageName();
		try {
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			// The installed versionName goes with the request; if the lookup fails, no request is
			// sent at all.
			getPsBean.sendGetPsBean(versionName + "");
		} catch (NameNotFoundException e3) {
			MyLog.i("server_port", "shartAvticty获取版本号异常");
			e3.printStackTrace();
		}
		// 应用启动上传设备信息
		UploadUserAction.IphoneStart();
		// 应用在线
		UploadUserAction.IphoneOnline();

		// The cast requires the application class to be CntCenteApp; HOME_SPLASH read below
		// decides the ad branch at 319.
		centeApp = (CntCenteApp) getApplication();

		Constants.SEARCH_FEED = centeApp.GetSlotId("SEARCH_FEED");
		Constants.IMAGE_FEED = centeApp.GetSlotId("IMAGE_FEED");
		Constants.TEXTIMAGE_FEED = centeApp.GetSlotId("TEXTIMAGE_FEED");
		Constants.INTERACTION_FEED = centeApp.GetSlotId("INTERACTION_FEED");
		Constants.ALBUM_BANNER = centeApp.GetSlotId("ALBUM_BANNER");
		Constants.HOME_SPLASH = centeApp.GetSlotId("HOME_SPLASH");
		Constants.HOME_FEED = centeApp.GetSlotId("HOME_FEED");
		Constants.HOME_INDEX = centeApp.GetSlotId("HOME_INDEX");
		Constants.HOME_HEADLINE=centeApp.GetSlotId("HOME_HEADLINE");
	
		// 进入开屏页面时获取设置里是否要免打扰服务
		AppSetActivity.is_open_network = centeApp.GetIsOK(
				"IS_OPEN_NETWORK_SET", false);
		AppSetActivity.type = centeApp.GetStrings("TIMER_TYPE_SET", "1");
		// 进入开屏页面时初始化表情资源
		new Thread(new Runnable() {
			@Override
			public void run() {
				FaceConversionUtil inst = FaceConversionUtil.getInstace();
				inst.getFileText(getApplication());
			}
		}).start();


		// 加载广告页
		advImg = (ImageView) findViewById(R.id.advertisement_img);
		advImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCan is only true after the promotion picture is shown or the ad has ended;
				// isStart blocks a second navigation from the timer or the close button.
				if (isCan && !isStart) {

					if (Constants.psBean != null
							&& !StringUtils.isEmpty(Constants.psBean
									.getUrlInfo())) {
						isStart = true;
						MianBean mainBean = new MianBean();
						mainBean.setVersion(version);
						mainBean.setShowHint(true);
						mainBean.setFirstLogin(false);
						mainBean.setIsLoginSuc(isLoginSuc);
						mainBean.setDevlist(true);
						Constants.mianBean = mainBean;
						Constants.is_main = false;// 不能返回主界面
						String url = "";
						System.out.println(isLoginSuc + "/" + phone);
						// The fixed marker substring in the promotion URL is replaced by the
						// auto-login phone; with no phone the URL is opened unchanged.
						if (phone != null && !phone.equals("")) {
							url = Constants.psBean.getUrlInfo().replace(
									"linker2583781229caodan001", phone);
						} else {
							url = Constants.psBean.getUrlInfo();
						}

						Intent intent = new Intent(StartActivity.this,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", Constants.psBean.getName());
						intent.putExtra("type", "3");
						startActivity(intent);
						finish();

					}
				}

			}
		});

		// Close button stays hidden until message 103 shows it alongside the promotion picture.
		delet = (ImageView) findViewById(R.id.delet);
		delet.setVisibility(View.GONE);
		delet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCan && !isStart) {
					isStart = true;
					skip();
				}

			}
		});
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// firstInstallTime of package "com.dravovel.xlyt" becomes the local user id; if that
		// package is absent, time stays 0, giving LocalUserId "0" and LOCAL_PLAY_FLAG
		// "localplayerzjh@0".
		long time = 0;
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo("com.dravovel.xlyt", 0);
			time = packageInfo.firstInstallTime;
		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}
		Constants.LocalUserId = time + "";
		
		Constants.LOCAL_PLAY_FLAG = "localplayerzjh@" + time;

		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(),
					0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Key includes versionCode, e.g. code 12 gives "isshow12"; "yes" is written at once, so
		// only the first launch of each code sees the guide.
		firstLoad = false;
		String isShow = SharePreferenceDataUtil
				.getSharedStringData(this, "isshow" + info.versionCode);
		if (StringUtils.isEmpty(isShow)) {
			firstLoad = true;
			SharePreferenceDataUtil.setSharedStringData(this, "isshow"
					+ info.versionCode, "yes");
		}
		// 版本
		String userVer = SharePreferenceDataUtil.getSharedStringData(this,
				"version").trim();
		// An empty "version" marks first install: the version, version code, "firstset" and "push"
		// are stored. Later launches reuse the stored values without rewriting them here.
		if (StringUtils.isEmpty(userVer)) {
			// 第一次安装是的版本
			SharePreferenceDataUtil.setSharedBooleanData(StartActivity.this,
					"firstset", true);
			try {
				version = info.versionName;
				versionCode = info.versionCode;
				SharePreferenceDataUtil.setSharedStringData(this, "version",
						version);

				SharePreferenceDataUtil.setSharedIntData(this, "versioncode",
						versionCode);
				SharePreferenceDataUtil.setSharedBooleanData(this, "push", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			version = SharePreferenceDataUtil.getSharedStringData(this,
					"version");
			versionCode = SharePreferenceDataUtil.getSharedIntData(this,
					"versioncode");
			Log.i("devlog", "老版本：" + version + " 版本号： " + versionCode);

		}

		// "devid" is cleared and "versionFlag" set on every launch.
		SharePreferenceDataUtil.setSharedStringData(this,"devid", "");

		SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", true);
		
		    
				// The field's starting value is replaced here before any read. An empty slot takes
				// the 3 s timer path; otherwise the ad SDK is initialised and takes over
				// navigation.
				slotId = Constants.HOME_SPLASH;
				if (slotId.equals("")) {
					waitTime = 3000;

					gotoHome();

				} else {
					waitTime = 0;
					// 广告
					 AlimmContext.getAliContext().init(this);
					 ExchangeConstants.WELCOME_COUNTDOWN = true;
					 this.setupAlimama(this, slotId);
				}

		
		
		//判断是否清除缓存
		IsClear();
		CActivity.is_ok=true;	
		CActivity.is_can = true;
	}
	 private CntCenteApp centeApp;
	 private String slotId="54366";
	private String phone;
	private boolean isLoginSuc = false;
	private ImageView frame;
	private String save_image_Path;
	/**
	 * Clears the cache directory when the stored "is_clear_cache" flag differs from
	 * Constants.is_clear_cache. getDiskCacheDir must run first because it sets save_image_Path. If
	 * the cache is empty (size 0), the flag is not saved, so the comparison repeats on the next
	 * launch.
	 */
	public void IsClear()
	{
		SharedPreferences mySharedPreferences = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
		//取出数据

		boolean save_time = mySharedPreferences.getBoolean("is_clear_cache", false);	
		if(save_time != Constants.is_clear_cache)
		{
			if(getDiskCacheDir(this)>0)
			{
				save_time = Constants.is_clear_cache;
				deleteDir(new File(save_image_Path));
				// 存入数据
				SharedPreferences.Editor editor = mySharedPreferences.edit();			
				editor.putBoolean("is_clear_cache", save_time);
				editor.commit();
			}
		}
		
	}
	/*
	 * 初始化加载界面
	 */
	private void InitView() {
		/*
		 * 启动离线播放控制Service
		 */
		Intent service = new Intent(this, FrameService.class);
		// FrameService is started before each stored sound box is registered with it via
		// addSoundStateInList.
		startService(service);

		ArrayList<SoundBoxState> BoxList = CloudBoxDao.queryAllBox(this);
		for(int i = 0;i < BoxList.size();i++)
		{
			FrameService.addSoundStateInList(BoxList.get(i),true);
		}
		Intent serviceIntent = new Intent(this, WebService.class);
		// WebService is started only when the name check says it is not already running.
		if (!NetWorkUtil.isServiceRunning(this, "WebService")) {
			this.startService(serviceIntent);
		}
		Intent localAction = new Intent(this, XlPlayerService.class);
		this.startService(localAction);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// First press shows the toast and records the time; a second press within waitTime ms
			// kills the process. Example with 3000: presses at t and t+1000 give 1000 < 3000, so
			// the process ends. With waitTime 0 the difference is always at least 0, so each press
			// shows the toast.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(StartActivity.this, "再按一次 退出程序",
						Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 设置控件的id
	 */
	private void setId() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	
	}

	/**
	 * 初始化极光推送服务
	 */
	private void init() {
		JPushInterface.init(this);
	}

	/**
	 * 下载广告图片
	 */
	private void downloadAdvertisement() {
		countTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ImageLoader1 imgLoader = ImageLoader1
						.getInstance(StartActivity.this);
				bitmap = imgLoader.getBitmap(url);
				if (bitmap != null) {
					Message msg = new Message();
					msg.what = 101;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 跳转到主界面
	 */
	private void gotoHome() {
		// Sleeps waitTime ms off the UI thread. If a promotion URL exists it hands off to message
		// 103; otherwise it navigates directly unless isStart is already set.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {

				}
				if (Constants.psBean != null
						&& !StringUtils
								.isEmpty(Constants.psBean.getUrlInfo())) {
					mHandler.sendEmptyMessage(103);
				} else {
					if (!isStart) {
						isStart = true;
						if (firstLoad) {
							Intent intent = new Intent(StartActivity.this,
									GuideActivity.class);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(StartActivity.this,
									MainActivitys.class);
							intent.putExtra("version", version);
							intent.putExtra("showHint", true);
							intent.putExtra("isFirstLogin", false);
							intent.putExtra("isLoginSuc", isLoginSuc);
							intent.putExtra("devlist", true);
							startActivity(intent);
							finish();
						}
					}
				}

			}
		}).start();
	}
	
	  public void  startActivity(Class<?> clazz){
	    	startActivity(clazz, null);
	    }

	    /**
	     * Builds the Intent with CActivity.GetInstance() as the source context and copies every
	     * map entry as a string extra; a null or empty map adds none.
	     */
	    public void startActivity(Class<?> clazz, Map<String, String> extraMap) {
	        Intent intent = new Intent();
	        intent.setClass(CActivity.GetInstance(), clazz);
	        
	        if (CollectionUtil.isNotEmptyMap(extraMap)) {
	            for (Entry<String, String> entry : extraMap.entrySet()) {
	                intent.putExtra(entry.getKey(), entry.getValue());
	            }
	        }
	        this.startActivity(intent);
	    }

	/**
	 * Credential login needs "isautologin" true plus a saved phone and password. Otherwise a saved
	 * WeChat openId is tried, and isLoginSuc is set true whether or not that login succeeds.
	 */
	private void autoLogin() {
		boolean isAutoLogin = SharePreferenceDataUtil.getSharedBooleanData(
				this, "isautologin");
		String un = SharePreferenceDataUtil.getSharedStringData(this,
				"loginphone");
		String pw = SharePreferenceDataUtil.getSharedStringData(this,
				"loginpassword");
		boolean f = isAutoLogin && StringUtils.isNotEmpty(un)
				&& StringUtils.isNotEmpty(pw);
		if (f) {
			phone = un;
			login(un, pw);
		} else {
			String openId = SharePreferenceDataUtil.getSharedStringData(this,
					"openId");
			if (openId != null && !openId.equals("")) {
				weixin_login(openId);
			}
			isLoginSuc = true;
		}
	}

	/**
	 * 微信自动登录
	 * 
	 * @param weixinId
	 */
	private void weixin_login(String weixinId) {
		String vsUrl = HttpClentLinkNet.getInstants().getWeChatBean();
		AjaxParams params = new AjaxParams();
		params.put("weixinId", weixinId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(vsUrl, params,
				new AjaxCallBack() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					public void onSuccess(Object t) {
						if (t != null) {
							String result = t.toString();
							MyLog.i("server_port", "微信自动登录结果>>>" + result);
							String wcRt = "";
							JSONObject jso;
							try {
								jso = new JSONObject(result);
								if (jso.has("rt")) {
									wcRt = jso.getString("rt");
								}
								if (jso.has("des")) {
									String wcDes = jso.getString("des");
								}
								if ("1".equals(wcRt)) {
									if (jso.has("con")) {
										JSONArray cplist = jso
												.getJSONArray("con");

										if (cplist != null && cplist.length() > 0) {
											for (int i = 0; i < cplist.length(); i++) {
												JSONObject cpobject = cplist
														.getJSONObject(i);
											}
										}
									
										Gson gson = new Gson();
										List<UserMode> list = gson.fromJson(jso
												.getString("con"),
												new TypeToken<List<UserMode>>() {
												}.getType());

										if (list != null && list.size() > 0) {
											Constants.userMode = list.get(0);
											Constants.isLogin = true;
										}
									
								
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * 登录
	 */
	private void login(final String phone, final String password) {

		// Only an 11-character phone is sent; otherwise it returns silently and isLoginSuc stays
		// false.
		if (StringUtils.isEmpty(phone) || phone.length() != 11) {
			return;
		}
		String url = HttpClentLinkNet.getInstants().getLoginUrl();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							if (StringUtils.isNotEmpty(t.toString())) {
								JSONObject cp;
								String js = t.toString();
								try {
									cp = new JSONObject(js);
									// getString throws when any of "rt", "con" or "des" is
									// missing; the catch below only prints it, leaving the login
									// state unchanged.
									String ret = cp.getString("rt");
									String msgStr = cp.getString("con");
									String des = cp.getString("des");
									if ("1".equals(ret)) {

										Gson gson = new Gson();
										List<UserMode> list = gson
												.fromJson(
														msgStr,
														new TypeToken<List<UserMode>>() {
														}.getType());

										if (list != null && list.size() > 0) {
											Constants.userMode = list.get(0);
											Constants.isLogin = true;
											// The phone from the server response and the password
											// just used are saved for the next auto-login.
											SharePreferenceDataUtil
													.setSharedStringData(
															StartActivity.this,
															"loginphone",
															Constants.userMode
																	.getPhone());
											SharePreferenceDataUtil
													.setSharedStringData(
															StartActivity.this,
															"loginpassword",
															password);
											isLoginSuc = true;
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});

	}

	public void initSettingIP() {
		// Addresses are overridden only in test-setting mode and only when all three saved values
		// are non-empty; a partial set is ignored.
		if (HttpClentLinkNet.isOpenTestSetting) {
			String mian = SharePreferenceDataUtil.getSharedStringData(this,
					"interfaceIp");
			String weixin = SharePreferenceDataUtil.getSharedStringData(this,
					"weixinIp");
			String BaseAddress = SharePreferenceDataUtil.getSharedStringData(
					this, "baseAddress");
			if (StringUtils.isNotEmpty(mian) && StringUtils.isNotEmpty(weixin)
					&& StringUtils.isNotEmpty(BaseAddress)) {
				HttpClentLinkNet.ip = mian;
				HttpClentLinkNet.wx_ip = weixin;
				HttpClentLinkNet.BaseAddr = BaseAddress;
			}
		}

	}

	/**
	 * 递归删除文件夹
	 * 
	 * @param dir
	 *            将要删除的文件目录
	 * @return boolean Returns "true" if all deletions were successful. If a
	 *         deletion fails, the method stops attempting to delete and returns
	 *         "false".
	 */
	private static boolean deleteDir(File dir) {
		// Children are deleted depth-first because File.delete fails on a non-empty directory; the
		// first failure stops the walk and returns false.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 利用递归来获取目录下所有文件的大小
	 * 
	 * @param file
	 * @return double
	 */
	public static double getDirSize(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				double size = 0;
				File[] children = file.listFiles();
				for (java.io.File f : children)
					size += getDirSize(f);
				return size;
			} else {// 如果是文件则直接返回其大小,以“兆”为单位
				double size = (double) file.length() / 1024 / 1024;
				return size;
			}
		} else {
			return 0.0;

		}
	}

	/**
	 * 返回计算的缓存大小
	 * 
	 * @param context
	 * @return double
	 */
	public double getDiskCacheDir(Context context) {
		String cachePath;
		// External cache is used when storage is mounted, otherwise internal. The path with a
		// trailing separator is stored in save_image_Path as a side effect that IsClear depends
		// on.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		save_image_Path = cachePath + File.separator;
		double size = getDirSize(new File(save_image_Path));
        return size;
    }
	
	/**
	 * 广告SDK
	 * 
	 * @param slotId
	 * @return none
	 */
	private void setupAlimama(Context context, String slotId) {

		ExchangeViewManager manager = new ExchangeViewManager(this);
		manager.addWelcomeAds(
				slotId,
				new WelcomeAdsListener() {

					@Override
					public void onShow(View arg0) {
						System.out.println("onShow ");
					}

					@Override
					public void onFinish() {
						// Runs only when isCan is still false: with a promotion URL it posts 103,
						// otherwise it sets isCan and jumps on.
						System.out.println("onFinish ");
						if (!isCan) {

							if (Constants.psBean != null
									&& !StringUtils.isEmpty(Constants.psBean
											.getUrlInfo())) {
								mHandler.sendEmptyMessage(103);
							} else {
								isCan = true;
								skip();
							}
						}
					}

					@Override
					public void onDataReviced(Promoter data) {
						System.out.println("onDataReviced ["
								+ (data == null ? 0 : data.size));
					}

					@Override
					public void onCountdown(int seconds) {
						System.out.println("onCountdown " + seconds);
						// At one second left, the promotion is posted 500 ms later, or navigation
						// happens immediately when there is none.
						if (seconds == 1) {
							if (Constants.psBean != null
									&& !StringUtils.isEmpty(Constants.psBean
											.getUrlInfo())) {
								mHandler.sendEmptyMessageDelayed(103, 500);
							} else {
								isCan = true;
								skip();
							}
						}
					}

					@Override
					public void onError(String arg0) {
						System.out.println("onError " + arg0);

					}

				}, 1000, 3000);
		
	}

	/**
	 * 101 applies a downloaded bitmap; 102 navigates if nothing has yet. 103 loads the promotion
	 * picture, shows the close button and enables clicks, then posts 102 after 3000 ms, so the
	 * promotion stays up 3 s unless tapped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				BitmapDrawable draw = new BitmapDrawable(bitmap);
				advImg.setBackgroundDrawable(draw);
				break;
			case 102:
				if (!isStart) {
					isStart = true;
					skip();
				}
				break;
			case 103:
				imageLoader.loadImage(Constants.psBean.getPicAddress(),
						advImg, true, null, 0);
				delet.setVisibility(View.VISIBLE);
				isCan = true;
				mHandler.sendEmptyMessageDelayed(102, 3000);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set once the promotion is visible or the welcome ad has finished; until then taps on the
	 * image and the close button are ignored.
	 */
	private boolean isCan = false;
	/**
	 * Set by whichever path navigates first; skip() itself does not check it, so callers must.
	 */
	private boolean isStart = false;

	/**
	 * 跳转界面。
	 * 
	 */
	public void skip() {
		MyLog.i("server_port", "shartAvticty");
		// First load of this version goes to the guide; otherwise MainActivitys receives the
		// version, login result and fixed hint/device-list flags.
		if (firstLoad) {
			Intent intent = new Intent(StartActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(StartActivity.this, MainActivitys.class);
			intent.putExtra("version", version);
			intent.putExtra("showHint", true);
			intent.putExtra("isFirstLogin", false);
			intent.putExtra("isLoginSuc", isLoginSuc);
			intent.putExtra("devlist", true);
			startActivity(intent);
			finish();
		}
	}
}
