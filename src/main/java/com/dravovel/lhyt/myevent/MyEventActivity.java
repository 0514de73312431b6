/*
 * Shows the signed-in user's event sign-ups in two tabs, one per review stage, and fetches them
 * from the server one page at a time. sendDataReq posts the tab type, user phone and page index,
 * MyEventParseDataUtil parses the reply, and initData puts a fresh adapter on the list. Tab
 * clicks, pull-to-refresh and load-more set tabType, pageIndex and upAction before each request. A
 * failed or unreadable reply hides the list behind a tap-to-retry layout, and tapping a row opens
 * its event page in MusicHtmlActivity.
 */
package com.dravovel.lhyt.myevent;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.SettingTopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyEventActivity extends CActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, XListView1.IXListViewListener {

	private XListView1 listView;

	private MyEventAdapter eventAdapter;

	private ImageView tab1_hint_bar;
	private ImageView tab2_hint_bar;

	private RelativeLayout tab1_layout;
	private RelativeLayout tab2_layout;
	
	private SettingTopView topView;
	
	private LinearLayout failureLayout;
	
	/**
	 * Paging values from the last accepted reply, stored as strings under totalPage, count,
	 * currentPage and perPage; it is null when the reply was rejected.
	 */
	private HashMap<String,String> retMap;
	
	private int tabType; // 1：审核中，2：审核结束
	/**
	 * Zero-based page to request; each reply replaces the shown rows instead of adding to them.
	 */
	private int pageIndex;
	private int checkingNum; //审核中条数
	private int checkOverNum;  //审核结束条数
	
	/**
	 * Holds only the current page; initData swaps this reference, so the adapter and onItemClick
	 * must read the same list.
	 */
	private ArrayList<EventItem> items;
	private JsonResult<EventItem> jsRes;
	
	private byte upAction;  //0：上拉加载 ，1：下拉刷新
	
	
	private String userPhone;
	
	private PlayButtomView buttomView;
	
	/**
	 * Created with the activity, so it runs on that thread's looper; both failure paths post 101,
	 * and the retry click in onClick reverses it.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 101:
				
				listView.setVisibility(View.INVISIBLE);
				failureLayout.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
			
		}

	};

	@Override
	protected void setId() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myevent_layout);
		
		tabType = 1;
		pageIndex = 0;
		// A value of -1 marks a plain load, so an empty reply in sendDataReq leaves pageIndex
		// unchanged.
		upAction = -1;
		
		items = new ArrayList<EventItem>();

		if(Constants.isLogin && null != Constants.userMode)
		{
			// Stays null when nobody is signed in.
			userPhone = Constants.userMode.getPhone();
		}
		
		failureLayout = (LinearLayout)findViewById(R.id.myevent_load_fail_lly);
		failureLayout.setOnClickListener(this);
		
		tab1_layout = (RelativeLayout) findViewById(R.id.myevent_tab1);
		tab2_layout = (RelativeLayout) findViewById(R.id.myevent_tab2);
		
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);

		tab1_hint_bar = (ImageView) findViewById(R.id.myevent_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.myevent_hintbar2);

		listView = (XListView1) findViewById(R.id.myevent_list);
		listView.setNoreset(false);
		
		topView = (SettingTopView) findViewById(R.id.myevent_topview);
		topView.setTitleStr("我的活动");
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});

		buttomView = (PlayButtomView)findViewById(R.id.bottom_play);
		
		// 网络请求
		sendDataReq();
	}
	
	/**
	 * The receiver is registered while the screen is visible and cancelled in onPause, so the two
	 * calls must stay paired.
	 */
	@Override
	protected void onResume() {
		if(buttomView != null){
			buttomView.registBrocast();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(buttomView != null){ 
			buttomView.CancalReceiver(); 
		}
		super.onPause();
	}

	@Override
	protected void InitView() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 2);

		eventAdapter = new MyEventAdapter(this, items);
		listView.setAdapter(eventAdapter);

		listView.setOnItemClickListener(this);

		listView.setClickable(true);
		listView.setFocusable(true);

	}

	/**
	 * Opens the wait dialog unless one is already showing, then posts the current tabType,
	 * userPhone and pageIndex; the empty, failure and initData paths each dismiss the dialog.
	 */
	public void sendDataReq() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中", -1);
		}

		String url = HttpClentLinkNet.getInstants().getMyEventListUrl();
		AjaxParams params = new AjaxParams();

		params.put("type", tabType + "");
		params.put("userId", userPhone);
		params.put("pageIndex", pageIndex + "");

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = String.valueOf(t);
							MyLog.i("server_port", "我的活动>>>" + js);
							jsRes = MyEventParseDataUtil.parseEventData(js);
							initData();
						} else {

							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							// With no body, the page step made before the request is undone: a
							// refresh stepped back, so this moves forward again, and a load-more
							// stepped forward, so this moves back.
							if (upAction == 1) {
								pageIndex += 1;
							} else if (upAction == 0) {
								pageIndex -= 1;
							}

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						handler.sendEmptyMessage(101);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	

	/**
	 * Reads the total count for the active tab from retMap, then shows the returned page; count
	 * must parse as an int.
	 */
	public void initData() {

		// parseEventData leaves retMap unset when rt is not 1 or the JSON is bad; that case is
		// shown as a load failure.
		retMap = jsRes.getRetMap();
		if (retMap == null) {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			handler.sendEmptyMessage(101);
			return;
		}
		items = jsRes.getList();
		
		if (tabType == 1) {
			// The count is the total across all pages, which onLoadMore uses to work out the last
			// page.
			checkingNum = Integer.parseInt(retMap.get("count"));
		} else {
			checkOverNum = Integer.parseInt(retMap.get("count"));
		}
		
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}

		// A new adapter is set because items now refers to a different list.
		eventAdapter = new MyEventAdapter(this, items);
		listView.setAdapter(eventAdapter);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions are offset by one, so position 1 reads items.get(0).
		EventItem jci = items.get(position - 1);

		// The signed-in phone, when there is one, is added as the last path segment.
		String url = HttpClentLinkNet.BaseAddr + jci.getLinkUrl();
		if(Constants.isLogin && null != Constants.userMode)
		{
			url = HttpClentLinkNet.BaseAddr + jci.getLinkUrl() + "/" + Constants.userMode.getPhone();
		}
		
		Intent intent = new Intent(this, MusicHtmlActivity.class);
		intent.putExtra("htmlurl", url);
		intent.putExtra("htmltitle", jci.getTitle());
		intent.putExtra("providerLogo", "-2");
		intent.putExtra("eventid", jci.getCampaignId()); 
		intent.putExtra("imgurl", jci.getCover());
		intent.putExtra("time", jci.getApplyDate());
		intent.putExtra("type", "2");
		startActivity(intent);
	}
	
	public String generateUrl(String id){
		
		return "/radio/coampaign_detail/" + id;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myevent_tab1:
			// Only a switch to the other tab resets paging and reloads; tapping the active tab
			// does nothing.
			if (tabType != 1) {
				tab1_hint_bar.setVisibility(View.VISIBLE);
				tab2_hint_bar.setVisibility(View.INVISIBLE);
				pageIndex = 0;
				upAction = -1;
				tabType = 1;
				sendDataReq();
			}
			break;
		case R.id.myevent_tab2:
			if (tabType != 2) {
				tab1_hint_bar.setVisibility(View.INVISIBLE);
				tab2_hint_bar.setVisibility(View.VISIBLE);
				pageIndex = 0;
				upAction = -1;
				tabType = 2;
				sendDataReq();
			}
			break;
		case R.id.myevent_load_fail_lly:
			// Shows the list again and repeats the request with the same tab and page.
			listView.setVisibility(View.VISIBLE);
			failureLayout.setVisibility(View.INVISIBLE);
			sendDataReq();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down steps back one page and reloads; on page 0 nothing is sent.
		if (pageIndex > 0) {
			pageIndex--;
			upAction = 1;
			sendDataReq();
		}
	}

	@Override
	public void onLoadMore(int id) {
		int count = 0;
		if (tabType == 1) {
			count = checkingNum;
		} else {
			count = checkOverNum;
		}

		int pageCount = 0;

		// Rounds count up to whole pages of 20: 45 gives 45/20 = 2 plus 1 = 3 pages (indexes 0 to
		// 2), 40 gives exactly 2, and 0 gives 0.
		if (count % 20 == 0) {
			pageCount = count / 20;
		} else {
			pageCount = (count / 20) + 1;
		}

		// pageIndex stops at the last zero-based page, and a request is sent even when the index
		// did not move.
		if (pageIndex < pageCount - 1) {
			pageIndex++;
		}
		upAction = 0;
		sendDataReq();

	}

}
