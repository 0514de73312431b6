/*
 * Shows a search screen that first lists hot keywords from the server and, after a keyword is
 * submitted, shows the results split into a singles tab and an albums tab. Tapping a result either
 * opens an album page or builds a song list through an album-details request and plays it on this
 * phone or on a remote device. Playback state travels through shared fields such as songlist,
 * pressIndex, zjId, providerCode and isSubscribe. The click handlers and request callbacks must
 * fill these before PlayList or playLocalSong reads them. A successful start runs a short
 * flying-icon animation and opens the play page.
 */
package com.dravovel.lhyt.searchhot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.HotKeyMode;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SearchResultItem;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.search.SearchParseDataUtil;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.MyLoadingDialog;
import com.dravovel.lhyt.view.pull.XListView;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the search button, the clear button and both tabs;
 * setLVHE makes the results list forward its touches to handleTouchEvent.
 */
@SuppressLint("ValidFragment")
public class SearchHotFragment extends CFragment implements
		View.OnFocusChangeListener, View.OnTouchListener, View.OnClickListener,
		XListView.ListViewHandleEvent, XListView.IXListViewListener {
	private View view;// 定义根节点
	private Dialog dialog;
	private Context context;// 上下文对象
	private EditText searchEdt;// 输入框
	private ImageView clearBtn;// 清除输入按钮
	private ImageView searchHotBtn;// 搜索按钮
	private RelativeLayout search_hot_tab1, search_hot_tab2;
	private TextView search_hot_text1, search_hot_text2;
	private ImageView search_hot_hintbar1, search_hot_hintbar2;
	// 搜索结果
	private RelativeLayout searchResultListLly;// 搜索结果区域
	private XListView searchListView;// 搜索结果表
	private SearchAdapter searchAdapter;// 搜索表 适配器

	/**
	 * Backing list of hotKeyAdapter; getHotKeyData refills it in place, so the adapter shows new
	 * words once notifyDataSetChanged runs.
	 */
	private List<HotKeyMode> hotKeyList = new ArrayList<HotKeyMode>();
	private ListView hotKeyListView;
	private HotKeyAdapter hotKeyAdapter;

	private LinearLayout hotKeyLly;
	private LinearLayout hotLoadFailLly;
	private LinearLayout loadFailLly;
	private String devid;
	private DisplayMetrics dm;
	// 飞图片的变量
	private int endX;
	private int endY;
	private int startX;
	private int startY;
	private ImageView dj_play;// 飞的那张图
	private String providerCode;
	private String providerName;
	private MainActivitys activity;
	/**
	 * oldKey takes the keyword of the last search whose response was parsed, while wordKey holds
	 * the keyword of the request in flight.
	 */
	private String oldKey = "";
	private String wordKey = "";
	private DeviceDisplay device;
	private MunionBannerView bannerView;
	/**
	 * An empty slot id hides the banner in onCreateView; otherwise the banner is bound to this id.
	 */
	private String slotId = Constants.SEARCH_FEED;
	private JsonResult<SearchResultItem> jr;
	/**
	 * sris is the list the result adapter displays; setTabUI swaps its contents between singleList
	 * and albumList, so item clicks resolve against the tab currently shown.
	 */
	private ArrayList<SearchResultItem> sris = new ArrayList<SearchResultItem>();
	private ArrayList<SearchResultItem> singleList = new ArrayList<SearchResultItem>();
	private ArrayList<SearchResultItem> albumList = new ArrayList<SearchResultItem>();

	/**
	 * zjId is the album id used for playback, or "-2" for a song played without an album, in which
	 * case PlayList sends an empty album name.
	 */
	private String zjId;
	private boolean dj;
	private String zjName;
	private String songCount;
	private int interval;
	/**
	 * Once handler message 101 sets this, every later search success is dropped until a search
	 * failure clears it.
	 */
	private boolean timeout;
	/**
	 * Play URL of the tapped album result; when non-empty, the album-details callback plays the
	 * song with this URL instead of opening the album page.
	 */
	private String pressUrl;
	/**
	 * One-based position of the song to play within songlist; 0 makes PlayList send the first
	 * three songs instead of a window around one song.
	 */
	private int pressIndex;
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();

	/**
	 * Built in PlayList.onPreExecute as {"con":[...]} from at most five songs and handed to the
	 * remote device command.
	 */
	private String songsJson = "";
	// 用于是否订阅处理
	private boolean isSubscribe = false;
	private String dyId;
	private int moveY;
	/**
	 * Set for results whose parentId is "-1"; such songs always go through playSpecial, whatever
	 * isSubscribe holds.
	 */
	private boolean isTianTian = false;
	private int tempStartH;

	private HashMap<String, String> retMap;
	private HashMap<String, String> retMap1;

	// 用于页码显示
	private int currentPage = 0;
	/**
	 * Set before each user-started search and cleared after a successful one; a success that
	 * arrives while it is false is ignored.
	 */
	private boolean panduan=false;
	private String searchkey;
	/**
	 * Provider code placed in the search URL; the class never reassigns it.
	 */
	private String searchPriverCode="-1";
	private String zjPic="";
	public SearchHotFragment() {
	}

	/**
	 * The context may be given here; onAttach falls back to the activity when it is not.
	 */
	public SearchHotFragment(Context context) {
		 this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity is a MainActivitys.
		this.activity = (MainActivitys) activity; 
		if (this.context == null) {
			this.context = activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.search_hot, null);// 返回的view
		bannerView = (MunionBannerView) view.findViewById(R.id.bannerView);

		if (slotId.equals("")) {
			bannerView.setVisibility(View.GONE);
		} else {
			bannerView.setMunionId(slotId);
			// After the click is reported, both branches of the visibility check hide the banner.
			bannerView.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {
				@Override
				public void onClick() {
					UploadUserAction.SendAdvertiseAdd(slotId, "");
					MyLog.i("server_port", "bannerView状态>>>" + bannerView.getVisibility());
					if (bannerView.isShown()) {
						MyLog.i("server_port", "bannerView状态>>>显示");
						bannerView.setVisibility(View.GONE);
					} else {
						MyLog.i("server_port", "bannerView状态>>>未显示");
						bannerView.setVisibility(View.GONE);
					}
				}
			});
		}
		activity.setNoShow();
		// 初始化部件
		searchEdt = (EditText) view.findViewById(R.id.search_hot_key);
		searchHotBtn = (ImageView) view.findViewById(R.id.search_hot_btn);

		searchHotBtn.setOnClickListener(this);

		search_hot_tab1 = (RelativeLayout) view
				.findViewById(R.id.search_hot_tab1);
		search_hot_tab1.setOnClickListener(this);

		search_hot_tab2 = (RelativeLayout) view
				.findViewById(R.id.search_hot_tab2);
		search_hot_tab2.setOnClickListener(this);

		search_hot_text1 = (TextView) view.findViewById(R.id.search_hot_text1);
		search_hot_text2 = (TextView) view.findViewById(R.id.search_hot_text2);
		search_hot_hintbar1 = (ImageView) view
				.findViewById(R.id.search_hot_hintbar1);
		search_hot_hintbar2 = (ImageView) view
				.findViewById(R.id.search_hot_hintbar2);

		search_hot_hintbar1.setVisibility(View.INVISIBLE);
		search_hot_hintbar2.setVisibility(View.INVISIBLE);

		// 搜索结果区域见
		searchResultListLly = (RelativeLayout) view
				.findViewById(R.id.search_result_list_lly);
		searchListView = (XListView) view.findViewById(R.id.search_listView);
		// Pull-to-refresh and load-more are switched off, which is why onRefresh and onLoadMore
		// stay empty.
		searchListView.setPullLoadEnable(false);
		searchListView.setPullRefreshEnable(false);
		// 初始化部件的变量
		sris = new ArrayList<SearchResultItem>();
		searchAdapter = new SearchAdapter(activity, sris);
		searchListView.setAdapter(searchAdapter);
		searchListView.setLVHE(this);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.i("luo111", "---> 搜索：" + pos);
				// The click does nothing unless DeviceState.isDeviceState returns true for the
				// activity.
				if (DeviceState.isDeviceState(activity)) {
					devid = SharePreferenceDataUtil.getSharedStringData(
							activity, "devid");
					isTianTian = false;
					// The position is shifted by one before indexing, so a click at position 1
					// reads sris element 0.
					SearchResultItem sri = sris.get(pos - 1);
					Log.i("luo111", "---> 搜索到的类型：" + sri.getType());
					// type
					// 3（专辑）4（单集）
					if (sri.getType().equals("3")) {// 专辑目录
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(activity, "加载中...",
									10000);
						}
						// The album's play URL decides what sendXiangQingReq does: an empty URL
						// opens the album page, and a non-empty one plays the song with that URL.
						pressUrl = sri.getPlayUrl();
						zjId = sri.getId();
						zjPic=sri.getLogoUrl();
						providerCode=sri.getProviderCode();
						sendXiangQingReq(sri.getProviderCode(), zjId, devid);
					} else if (sri.getType().equals("4")) {// 表示单曲文件
						Log.i("luo111", "---> 搜索音频文件...");
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(activity, "加载中...",
									10000);
						}
						// 如果parentId为-1，表示这是天天动听的单集
						if ("-1".equals(sri.getParentId())) {
							// No album request is made here; generateZj builds a one-song list
							// from this result and plays it with pressIndex 1.
							isTianTian = true;
							zjId = "-2";// 天天动听的单集没有专辑，先把id设置为-2，然后直接创建播放列表
							providerCode = sri.getProviderCode();
							zjName = "";
							songCount = "1";
							zjPic="";
							// 直接生成專輯詳情的列表
							generateZj(sri);
						} else {
							// For other songs the parent album is fetched first for its provider
							// name, album name and logo, and generateZj then runs in that
							// callback.
							isSubscribe = false;// 播放单曲文件，直接设置为单曲点播
							zjId = "-2";
							providerCode = sri.getProviderCode();
							songCount = "1";
							sendXiangQingReq1(sri.getProviderCode(),
									sri.getParentId(), devid, sri);
						}
					}
				}
			}
		});

		hotKeyLly = (LinearLayout) view.findViewById(R.id.hot_key_lly);
		hotKeyListView = (ListView) view.findViewById(R.id.search_hot_key_listview);
		hotKeyAdapter = new HotKeyAdapter(activity, hotKeyList);
		hotKeyListView.setAdapter(hotKeyAdapter);
		hotKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				HotKeyMode hotkey = hotKeyList.get(pos);
				String key = hotkey.getKey();
				if(!StringUtils.isEmpty(key)){
					if(!isShowWaitDialog()){
						showWaitDialog(activity, "加载中......", -1);
					}
					searchkey=key;
					panduan = true;
					// The box is filled before the search, so the key saved on success matches
					// what the user sees.
					searchEdt.setText(searchkey);
					searchKey(searchkey);
				}
			}
		});
		hotKeyLly.setVisibility(View.VISIBLE);
		searchResultListLly.setVisibility(View.GONE);
		loadFailLly = (LinearLayout) view.findViewById(R.id.search_load_fail_lly);
		// The retry reuses searchkey; onFailure does not clear panduan, so the retried response is
		// still applied.
		loadFailLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isShowWaitDialog()){
					showWaitDialog(activity, "加载中...", -1);
				}
				searchKey(searchkey);
			}
		});
		
		hotLoadFailLly = (LinearLayout) view.findViewById(R.id.hot_list_load_fail_lly);
		hotLoadFailLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DialogUtils.isShowWaitDialog()){
					DialogUtils.showWaitDialog(activity, "加载中...", -1);
				}
				getHotKeyData();
			}
		});
		
		// Target of the flying icon: on a screen 1080 pixels wide it ends at x = 1030, y = 20,
		// near the top right.
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 开启动画的结束位置
		endX = dm.widthPixels-50;
		endY = 20;
		dj_play = (ImageView) view.findViewById(R.id.sdj_play);
		devid = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
		searchkey = SharePreferenceDataUtil.getSharedStringData(activity,
				"searchkey");
		clearBtn = (ImageView) view.findViewById(R.id.imgClear);
		clearBtn.setOnClickListener(this);
		// The last successful keyword is restored from preferences, with the cursor placed after
		// its final character.
		if (!StringUtils.isEmpty(searchkey)) {
			searchEdt.setText(searchkey);
			searchEdt.setSelection(searchkey.length());
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.GONE);
		}

		searchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (StringUtils.isNotEmpty(searchEdt.getText().toString())) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
		// Each callback shows the clear button only while there is text; afterTextChanged runs
		// last and sets the final state from the new length.
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (count > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}

			}
		});
		
		device = FrameService.getCurrentDevice(devid, false);
		// Hot words are requested again each time the view is created.
		getHotKeyData();
		return view;
	}

	
	// 获取热词
	private void getHotKeyData(){
		// The response must be a JSON object with an integer "rt" and a string "con" holding a
		// JSON array of HotKeyMode. When rt is 1 and the array is non-empty, hotKeyList is
		// replaced; every other outcome shows the retry panel.
		String url = HttpClentLinkNet.getInstants().getHotKeyUrl();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				String str = String.valueOf(t);
				// An empty body changes nothing on screen and leaves any DialogUtils wait dialog
				// open.
				if(StringUtils.isNotEmpty(str)){
					try {
						JSONObject cp = new JSONObject(str);
						int ret = cp.getInt("rt");
						String data = cp.getString("con");
						if(ret==1 && StringUtils.isNotEmpty(data)){
							Gson gson = new Gson();
							List<HotKeyMode> list = gson.fromJson(data, new TypeToken<List<HotKeyMode>>(){}.getType());
							if(list!=null && list.size()>0){
								hotKeyList.clear();
								hotKeyList.addAll(list);
								hotLoadFailLly.setVisibility(View.GONE);
								hotKeyListView.setVisibility(View.VISIBLE);
								if(DialogUtils.isShowWaitDialog()){
									DialogUtils.dismissDialog();
								}
							}else{
								hotLoadFailLly.setVisibility(View.VISIBLE);
								hotKeyListView.setVisibility(View.GONE);
								if(DialogUtils.isShowWaitDialog()){
									DialogUtils.dismissDialog();
								}
							}
						}else{
							hotLoadFailLly.setVisibility(View.VISIBLE);
							hotKeyListView.setVisibility(View.GONE);
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						}
						// Message 102 makes mHandler refresh hotKeyAdapter; it is sent whenever
						// parsing finishes, but not after a JSONException.
						Message msg = new Message();
						msg.what = 102;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						hotLoadFailLly.setVisibility(View.VISIBLE);
						hotKeyListView.setVisibility(View.GONE);
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
						e.printStackTrace();
					}
				}
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hotLoadFailLly.setVisibility(View.VISIBLE);
				hotKeyListView.setVisibility(View.GONE);
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	
	/**
	 * A Handler built without a Looper is bound to the thread that creates the fragment. Message
	 * 101 falls back to the hot-word view when no song list has arrived, and sets timeout so that
	 * late search results are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 101:
					if (songlist == null || songlist.size() <= 0) {
						timeout = true;
						searchResultListLly.setVisibility(View.GONE);
						loadFailLly.setVisibility(View.GONE);
						hotKeyLly.setVisibility(View.VISIBLE);
						if (isShowWaitDialog()) {
							dismissDialog();
						}
					}
					break;
				case 102:
					hotKeyAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Posts the keyword as form field "word" to a URL built from searchPriverCode and currentPage.
	 * The callback replaces the result lists, and the search button, hot-word clicks and the retry
	 * panel all lead here.
	 */
	private void searchKey(String key) {
		retMap=null;
		if (retMap != null) {
			currentPage += 1;
		}
		String url = HttpClentLinkNet.getInstants()
				.getOnSearchKeyPath(searchPriverCode, currentPage + "");
		AjaxParams params = new AjaxParams();
		params.put("word", key);
		wordKey = key;
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// 加载数据
						if (timeout) {
							return;
						}
						if(t==null){
							return;
						}
						if(!panduan){
							return;
						}
						boolean offLine = SharePreferenceDataUtil
								.getSharedBooleanData(activity, "offline");
						String str = String.valueOf(t);
						// parseSearchContent is told whether the app is in offline mode, read from
						// the "offline" preference.
						jr = (JsonResult<SearchResultItem>) SearchParseDataUtil
								.parseSearchContent(str, offLine);
						retMap = jr.getRetMap();
						oldKey = wordKey;
						// 拿出对应的列表，将内容放入对应的列表里
						if (jr.getList().size() > 0) {
							sris.clear();
							sris.addAll(jr.getList());
							hotKeyLly.setVisibility(View.GONE);
							searchResultListLly.setVisibility(View.VISIBLE);
							loadFailLly.setVisibility(View.GONE);
							
							albumList.clear();
							singleList.clear();
							
							// Results are split by type: "3" goes to albumList and "4" to
							// singleList; any other type appears in neither tab.
							for (int i = 0; i < sris.size(); i++) {
								// 专辑
								if ("3".equals(sris.get(i).getType())) {
									albumList.add(sris.get(i));
								}
								// 单曲
								else if ("4".equals(sris.get(i).getType())) {
									singleList.add(sris.get(i));
								}
							}
							// setTabUI("0") replaces sris with singleList, so the singles tab
							// shows first. For example, 2 albums and 3 singles give 3 rows here
							// and 2 on the second tab.
							setTabUI("0");
						} else {
							sris.clear();
							albumList.clear();
							singleList.clear();
							setTabUI("0");
							hotKeyLly.setVisibility(View.VISIBLE);
							searchResultListLly.setVisibility(View.GONE);
							loadFailLly.setVisibility(View.GONE);
							DialogShow.showMessage(activity, "没有符合条件的内容");
						}
						if (isShowWaitDialog()) {
							dismissDialog();
						}
						panduan = false;
						// Saving the key lets onCreateView put it back in the box the next time
						// the view is built.
						SharePreferenceDataUtil.setSharedStringData(activity, "searchkey", key);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										   String strMsg) {
						// On failure only the retry panel stays visible, and both wait dialogs are
						// closed because either kind may have been opened before the search.
						hotKeyLly.setVisibility(View.GONE);
						searchResultListLly.setVisibility(View.GONE);
						loadFailLly.setVisibility(View.VISIBLE);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						if (isShowWaitDialog()) {
							dismissDialog();
						}
						// A failure is the only place timeout is cleared, so later searches are
						// accepted again.
						timeout = false;
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	// 处理按下的event
	public void handleTouchEvent(MotionEvent event) {

		// A tap is tracked from down to up. With the finger down at y = 300, a move to y = 305
		// keeps dj true, while a move to y = 315 clears it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveY = (int) event.getY();
			if ((Math.abs(moveY - startY)) > 10)
				dj = false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dj) {
				// Only for a tap does tempStartH take the down position shifted by interval;
				// startX and startY also serve as the starting point of the flying icon.
				tempStartH = startY + interval;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClear:
			searchEdt.setText("");
			searchResultListLly.setVisibility(View.GONE);
			loadFailLly.setVisibility(View.GONE);
			hotKeyLly.setVisibility(View.VISIBLE);
			SharePreferenceDataUtil.setSharedStringData(activity, "searchkey", "");
			break;
		case R.id.search_hot_btn:
			// Whitespace-only input counts as empty and only shows a toast.
			if (StringUtils.isEmpty(searchEdt.getText().toString().trim())) {// 输入的
				Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!isShowWaitDialog()) {
					showWaitDialog(activity, "加载中......", -1);
				}
				searchkey = searchEdt.getText().toString().trim();
				panduan = true;
				searchKey(searchkey);
			}
			break;
		case R.id.search_hot_tab1:
			setTabUI("0");
			break;
		case R.id.search_hot_tab2:
			setTabUI("1");
			break;
		default:
			break;
		}
	}

	/**
	 * Sends songs to the remote device. onPreExecute on the main thread builds songsJson,
	 * doInBackground issues the command, and onPostExecute reports the outcome. params[0] and
	 * params[1] go to the device call as given; callers pass the one-based pressIndex (or 1) and
	 * 0.
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			songsJson = "{\"con\":[";
			if (songlist != null && songlist.size() > 0) {
				// providerName is taken from the first song whenever the list is non-empty,
				// overriding any value set by the album request.
				providerName = songlist.get(0).getProviderName();
			}
			// With pressIndex 0, the first three songs are sent, or all songs when there are three
			// or fewer; a list of 2 gives two entries closed by "]}".
			if (pressIndex == 0) {
				try {
					if (songlist.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong ss = songlist.get(i);
							if (i != 2) {
								songsJson += genJsonStr(ss) + ",";
							} else {
								songsJson += genJsonStr(ss) + "]}";
							}
						}
					} else {
						for (int i = 0; i < songlist.size(); i++) {
							SingleSong ss = songlist.get(i);
							if (i != songlist.size() - 1) {
								songsJson += genJsonStr(ss) + ",";
							} else {
								songsJson += genJsonStr(ss) + "]}";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// For any other pressIndex, up to two songs before the pressed one, the
					// pressed song, and up to two after are sent. With 10 songs and pressIndex 5,
					// list positions 2 to 6 go out, and the song at position 6 closes the array.
					// With pressIndex 10 (the last song), positions 7, 8 and 9 go out, and 9
					// closes it.
					if ((pressIndex - 2 - 1) >= 0) {
						songsJson += genJsonStr(songlist.get(pressIndex - 2 - 1))
								+ ",";
					}
					if ((pressIndex - 1 - 1) >= 0) {
						songsJson += genJsonStr(songlist.get(pressIndex - 1 - 1))
								+ ",";
					}

					// 判断下标，如果上一首不为空，才拼接
					if ((pressIndex - 1) >= 0) {
						if (pressIndex == songlist.size()) {
							songsJson += genJsonStr(songlist.get(pressIndex - 1))
									+ "]}";
						} else {
							songsJson += genJsonStr(songlist.get(pressIndex - 1))
									+ ",";
						}
					}

					// 判断下标，如果不是最后一首，才拼接
					if (pressIndex != songlist.size()) {
						if ((pressIndex + 1) == songlist.size()) {
							songsJson += genJsonStr(songlist.get(pressIndex))
									+ "]}";
						} else {
							songsJson += genJsonStr(songlist.get(pressIndex)) + ",";
						}
					}

					if ((pressIndex + 1) <= songlist.size()) {
						// When the pressed song is second to last, the array was already closed by
						// the previous step, so nothing is added here.
						if ((pressIndex + 1) == songlist.size()) {
						} else {
							songsJson += genJsonStr(songlist.get(pressIndex + 1))
									+ "]}";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			boolean suc = false;
			// The device is looked up again here; an unknown or offline device leaves suc false,
			// which shows "播放失败".
			devid = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
			DeviceDisplay device = FrameService.getCurrentDevice(devid,false);
			if(device!=null && !device.offLine){
				String pN = "";
				String zN = "";
				try {
					pN = URLEncoder.encode(providerName, "utf-8");
					// Provider and album names are URL-encoded for the device command; an encoding
					// error leaves them empty.
					if ("-2".equals(zjId) || "-1".equals(zjId)) {
						zN = "";// -2或-1时不带专辑名
					} else {
						zN = URLEncoder.encode(zjName, "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 表示天天动听,直接播放
				if (isTianTian) {
					suc = DeviceControlImpl
							.getInstance(devid)
							.playSpecial(providerCode, pN, zjId, zN, songsJson,
									params[0], params[1], songCount);
				} else {
					// 表示非订阅
					if (!isSubscribe) {
						suc = DeviceControlImpl
								.getInstance(devid)
								.playSpecial(providerCode, pN, zjId, zN, songsJson,
										params[0], params[1], songCount);
					}
					// 表示订阅播放
					else {
						suc = DeviceControlImpl.getInstance(devid)
								.playDingyueSpecial(zjId, params[0], params[1]);
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// On success the icon flies from the touch point and "type" is stored as "2"; the
				// DialogUtils wait dialog is closed in both cases.
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
				SharePreferenceDataUtil.setSharedStringData(activity, "type", "2");
			} else {
				DialogShow.showMessage(activity, "播放失败");
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onRefresh(int id) {

	}


	@Override
	public void onLoadMore(int id) {

	}


	/**
	 * Wraps one search result as a one-song list with index "1". Provider codes "2010" and "2020"
	 * are labelled "本台" and every other code "天天动听". It then plays the song locally or sends it to
	 * the device, and logs the action as type "2".
	 */
	public void generateZj(SearchResultItem s) {
		SingleSong song = new SingleSong();
		song.setSongId(s.getId());
		song.setSongName(s.getName());
		song.setPlayUrl(s.getPlayUrl());
		song.setPicUrl(s.getLogoUrl());
		song.setIndex("1");
		//provider
		if("2010".equals(s.getProviderCode()) || "2020".equals(s.getProviderCode())){
			song.setProviderName("本台");
		}else{
			song.setProviderName("天天动听");
		}
		songlist.clear();
		songlist.add(song);
		// When the current device id equals LOCAL_PLAY_FLAG, the shared Constants fields become
		// the playback state for local play; otherwise PlayList sends the song remotely.
		if (DeviceUtil.getInstance(activity).getCurDeviceId()
			      .equals(Constants.LOCAL_PLAY_FLAG)) {
			    //本地播放
			    Constants.curSong = song;
			    Constants.curColumnId = "-2";
			    Constants.curColumnName = "";
			    Constants.curProCode = providerCode;
			    if("2010".equals(s.getProviderCode()) || "2020".equals(s.getProviderCode())){
					Constants.curProName = "本台";
				}else{
					Constants.curProName = "天天动听";
				}
			    Constants.curPlayLogo = zjPic;
			    Constants.curSongUrl = s.getPlayUrl();
			    Constants.curSongName = s.getName();
			    Constants.curSongList.clear();
			    Constants.curSongList.add(song);
			    if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			    startAnimation(dj_play, startX, startY, endX, endY, 1000);
			  } else {
			    //远程控制
			    pressIndex = 1;
			    new PlayList().execute(1, 0);
			  }
		UploadUserAction.UploadAction(song.getAlbumId(), song.getSongId(), providerCode, "2", "SearchHotFragment_2");
	}

	// httpconn部分代码
	public void sendXiangQingReq(String providerCode, String columnId,
			String devid) {
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(devid);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil
				.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
					@Override
					public void setAlbumDetails(
							JsonResult<SingleSong> jsonList,
							boolean isSuccess) {
						if (isSuccess) {
							retMap1 = jsonList.getRetMap();
							zjName = retMap1.get("columnName");
							songCount = retMap1.get("count");
							songlist.clear();
							songlist.addAll(jsonList.getList());
							if (StringUtils.isEmpty(pressUrl)) {
								String isD = retMap1.get("isSubscribe");
								// isSubscribe is false for "-1" or "0" and true for "1", in which
								// case dyId is also saved; any other value leaves both as they
								// were.
								if ("-1".equals(isD) || "0".equals(isD)) {
									isSubscribe = false;
								} else if ("1".equals(isD)) {
									isSubscribe = true;
									dyId = retMap1.get("subscribeId");
								}
								if (songlist.size() > 0) {
									// The page opens only when the album returned at least one
									// song, since name and provider come from its first entry.
									start_SingleActivity(
											retMap1.get("columnId"),
											songlist.get(0).getAlbumName(),
											songlist.get(0).getProviderCode(),
											songlist.get(0).getProviderName(),
											retMap1.get("columnId"));
								}
							} else {
								// searchPressIndex has to run first, because both playLocalSong
								// and PlayList read pressIndex.
								searchPressIndex();
								String isD = retMap1.get("isSubscribe");
								if ("-1".equals(isD) || "0".equals(isD)) {
									isSubscribe = false;
								} else if ("1".equals(isD)) {
									isSubscribe = true;
									dyId = retMap1.get("subscribeId");
								}
								// 如果本地播放，直接调用本地播放
								if (DeviceUtil.getInstance(activity)
										.getCurDeviceId()
										.equals(Constants.LOCAL_PLAY_FLAG)) {
									playLocalSong(songlist);
								} else {// 远程
									new PlayList().execute(pressIndex, 0);
								}
							}
						} else {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							DialogShow.showMessage(activity, "播放失败");
						}
					}
				});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * The only caller passes the column id for both zjId and clumnId. The album picture is sent
	 * empty, providerLogo is "-2", and the visit is logged as action type "3".
	 */
	private void start_SingleActivity(String zjId, String zjName,
			String providerCode, String providerName, String clumnId) {
		Intent intent = new Intent(context, SingleActivity.class);
		intent.putExtra("zjId", zjId);
		intent.putExtra("zjName", zjName);
		intent.putExtra("zjPic", "");
		intent.putExtra("providerCode", providerCode);
		intent.putExtra("titleName", "");
		intent.putExtra("providerType", "");
		intent.putExtra("providerName", providerName);
		intent.putExtra("providerLogo", "-2");
		intent.putExtra("clumnId", clumnId);
		intent.putExtra("isTab", true);
		context.startActivity(intent);
		UploadUserAction.UploadAction("0", zjId, providerCode, "3", "SearchHotFragment_2", "5");
	}

	/**
	 * Sets pressIndex from the index field of the song whose URL equals pressUrl; with duplicate
	 * URLs the last match wins. With no match pressIndex keeps its old value, and an index that is
	 * not numeric throws NumberFormatException.
	 */
	private void searchPressIndex() {
		if (songlist != null && songlist.size() > 0) {
			for (int i = 0; i < songlist.size(); i++) {
				if (pressUrl.equals(songlist.get(i).getPlayUrl())) {
					pressIndex = Integer.parseInt(songlist.get(i).getIndex());
				}
			}
		}
	}

	/**
	 * Builds one song's JSON object by string concatenation. songId and index are written
	 * unquoted, so they form valid JSON only when numeric; the song name is URL-encoded, while the
	 * play and picture URLs go in as they are. Id 12 with index 3 gives
	 * {"songId":12,"index":3,...}.
	 */
	public String genJsonStr(SingleSong ss) {
		String tempN = "";
		try {
			tempN = URLEncoder.encode(ss.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr = "{";
		reStr += "\"songId\":" + ss.getSongId() + ",";
		reStr += "\"index\":" + ss.getIndex() + ",";
		reStr += "\"songName\":" + "\"" + tempN + "\",";
		reStr += "\"playUrl\":" + "\"" + ss.getPlayUrl() + "\",";
		reStr += "\"picUrl\":" + "\"" + ss.getPicUrl() + "\"";
		reStr += "}";
		return reStr;
	}

	/**
	 * AnimationSet(false) lets each translation keep its own interpolator: x moves at a steady
	 * rate while y accelerates, so the icon follows a curve. The view is visible only while the
	 * animation runs.
	 */
	public void startAnimation(View view, int startX, int startY, int endX,
			int endY, long duration) {
		AnimationSet set = new AnimationSet(false);// 各动画使用自己的插值器

		TranslateAnimation translateAnimationX = new TranslateAnimation(startX,
				endX, 0, 0);// 创建一个X轴方向的（横向）的位移
		translateAnimationX.setInterpolator(new LinearInterpolator());// 线性均速

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				startY, endY);// 创建一个Y轴方向的（纵向）的位移
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		// 将动画添加到组合动画
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);

		// 设置持续时间
		set.setDuration(duration);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				dj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dj_play.setVisibility(View.INVISIBLE);

			}
		});
		view.startAnimation(set);
		// The play page opens as soon as the animation starts; it does not wait for
		// onAnimationEnd.
		GoToPlayPageUtil.gotoPlayPage(activity);
	}

	/**
	 * Looks up the parent album of a single song to get the provider name, album name and logo,
	 * then hands the song to generateZj. A failed lookup does nothing, so no playback starts.
	 */
	public void sendXiangQingReq1(String providerCode, String columnId,
			String devid, SearchResultItem si) {
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(devid);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil
				.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
					@Override
					public void setAlbumDetails(
							JsonResult<SingleSong> jsonList,
							boolean isSuccess) {
						if (isSuccess) {
							retMap1 = jsonList.getRetMap();
							providerName = retMap1.get("providerName");
							zjName = retMap1.get("columnName");
							zjPic=retMap1.get("logoUrl");
							generateZj(si);
						}
					}
				});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * Each call creates a new dialog and replaces the field. Callers check isShowWaitDialog first,
	 * so a dialog already showing is not replaced.
	 */
	private void showWaitDialog(Context context, String str, long msec) {
		dialog = MyLoadingDialog.createLoadingDialog(context, str);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private boolean isShowWaitDialog() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();
	}

	public void playLocalSong(List<SingleSong> songlist) {
		if (songlist != null && songlist.size() > 0) {
			// The whole album becomes the shared play list, and the pressed song, album and
			// provider become the current playback state.
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			// pressIndex is one-based, so pressIndex - 1 is the list position and must lie within
			// songlist, or get throws.
			Constants.curSong = songlist.get(pressIndex - 1);
		    Constants.curColumnId = zjId;
		    Constants.curColumnName = zjName;
		    Constants.curProCode = providerCode;
		    Constants.curProName = providerName;
		    Constants.curPlayLogo = zjPic;
			Constants.curSongUrl = songlist.get(pressIndex - 1).getPlayUrl();
			Constants.curSongName = songlist.get(pressIndex - 1).getSongName();
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			startAnimation(dj_play, startX, startY, endX, endY, 1000);
		}
	}

	// 设置tab的UI
	public void setTabUI(String flag) {
		if ("0".equals(flag)) {
			search_hot_text1.setTextColor(getResources().getColor(
					R.color.c_ea5504));
			search_hot_text2.setTextColor(getResources().getColor(
					R.color.c_999999));
			search_hot_hintbar1.setVisibility(View.VISIBLE);
			search_hot_hintbar2.setVisibility(View.INVISIBLE);
			sris.clear();
			sris.addAll(singleList);
			searchAdapter.notifyDataSetChanged();
		} else {
			search_hot_text1.setTextColor(getResources().getColor(
					R.color.c_999999));
			search_hot_text2.setTextColor(getResources().getColor(
					R.color.c_ea5504));
			search_hot_hintbar1.setVisibility(View.INVISIBLE);
			search_hot_hintbar2.setVisibility(View.VISIBLE);
			sris.clear();
			sris.addAll(albumList);
			searchAdapter.notifyDataSetChanged();
		}
	}
}
