/*
 * Shows one category's events in a ListView. LoadFram reads the category id, title and ids from
 * the launching intent, binds an empty adapter and calls sendDataReq. A successful response is
 * parsed by EventListDataParseUtil, and initData may splice an ad placeholder in at index 2 before
 * installing a new EventListAdapter. A failed request posts message 101, which swaps the list for
 * a failure panel; tapping that panel retries. A row tap opens either the ad feed's first promoter
 * or MusicHtmlActivity with the event page.
 */
package com.dravovel.lhyt.eventlist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.ChoicenessFragment;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.SettingTopView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 活动列表
 * @ClassName EventListActivity
 */
public class EventListActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context					context;
	private SettingTopView			topview;

	private LinearLayout			photonews_load_fail_lly;

	private ListView				list;
	private EventListAdapter		adapter;

	private ArrayList<EventListItem> 	newsItems;
	private JsonResult<EventListItem>	result;
	private String					categoryId;
	private String					title;
	private String 					ids;

	private String					userPhone;
	private FeedsManager				mFeedsMgr;
	private String 					slotId = Constants.IMAGE_FEED;
	private Feed					feed;
	private boolean					is_feed;

	/**
	 * Message 101 puts the screen in the failure state; onFailure sends it and onClick on the
	 * failure panel undoes it. Other codes are ignored.
	 */
	private Handler	handler	= new Handler() {
								@Override
								public void dispatchMessage(Message msg) {
									switch (msg.what) {
									case 101:
										list.setVisibility(View.INVISIBLE);
										photonews_load_fail_lly
												.setVisibility(View.VISIBLE);
										break;
									}
								}
							};

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.eventlist_layout);
		AlimmContext.getAliContext().init(this);
		context = this;
		
		newsItems		= new ArrayList<EventListItem>();
		
		if (Constants.isLogin && Constants.userMode != null) {
			userPhone 		= Constants.userMode.getPhone();
		}

		// categoryId selects the list URL, titleName labels the top bar, and ids goes with each
		// row-click upload.
		categoryId 	= getIntent().getStringExtra("categoryId");
		title		= getIntent().getStringExtra("titleName");
		ids			= getIntent().getStringExtra("ids");
		
		topview = (SettingTopView) findViewById(R.id.eventlist_topview);
		topview.setTitleStr(title);
		topview.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		photonews_load_fail_lly = (LinearLayout) findViewById(R.id.eventlist_load_fail_lly);
		photonews_load_fail_lly.setOnClickListener(this);

		list = (ListView) findViewById(R.id.eventlist_list);
		// Starts with the empty list and a null feed, so the list shows nothing until initData
		// installs a filled adapter.
		adapter = new EventListAdapter(this, newsItems, feed);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		sendDataReq();
	}

	@Override
	protected void setId() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 网络请求
	 */
	public void sendDataReq() {
		// Only one wait dialog is shown even on retry; initData or onFailure dismisses it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中", -1L);
		}

		String url = HttpClentLinkNet.getInstants().getEventListUrl(categoryId);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String json = "";
				if (t != null) {
					json = String.valueOf(t);
				}

				// A null response becomes an empty string, which the parser fails on and catches,
				// returning a result with no list set.
				result = EventListDataParseUtil.parseNewsListData(json);
				// newsItems now refers to a different list than the one the LoadFram adapter
				// holds, which is why initData builds a new adapter.
				newsItems = result.getList();
				
				initData();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				handler.sendEmptyMessage(101);
			}
		});
	}
	
	public void initData(){
		// May be null when no ad is available for slotId.
		feed 					= ChoicenessFragment.mFeedsMgr.getProduct(slotId);
		// With a feed and at least three rows, index 2 must hold a type "11" entry: a server-sent
		// one is kept, otherwise a blank one is inserted, so 5 items become 6 and the old third
		// item moves to index 3. The adapter draws position 2 from the feed, so the placeholder
		// needs no data.
		if (feed != null && newsItems.size() >= 3) {
			if(newsItems.get(2).getType().equals("11")){
				is_feed 		= true;
				adapter 		= new EventListAdapter(this, newsItems, feed);
			} else {
				MyLog.i("server_port", "有广告》》" + slotId);
				is_feed 		= true;
				EventListItem eventListItem	= new EventListItem();
				eventListItem.setType("11");
				newsItems.add(2, eventListItem);
				adapter 		= new EventListAdapter(this, newsItems, feed);
			}
		} else {
			MyLog.i("server_port", "没有广告》》" + slotId);
			is_feed 			= false;
			adapter 			= new EventListAdapter(this, newsItems, feed);
		}
		list.setAdapter(adapter);

		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eventlist_load_fail_lly:
			list.setVisibility(View.VISIBLE);
			photonews_load_fail_lly.setVisibility(View.INVISIBLE);

			sendDataReq();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (newsItems == null || newsItems.size() <= 0) {
			return;
		}
		EventListItem item = newsItems.get(position);

		// Ad taps count only when initData confirmed a feed: the click is reported for slotId and
		// the first promoter, if any, is opened.
		if (item.getType().equals("11") && is_feed) {//广告
			UploadUserAction.SendAdvertiseAdd(slotId, "");
			if (!feed.getPromoters().isEmpty()) {
				feed.clickOnPromoter(this, feed.getPromoters().get(0));
			}
			return;
		}else{
			if (item == null) {
				return;
			}
	
			String url = "";
			// Type "0" builds a detail path on BaseAddr, with "/" and the phone appended when
			// logged in, e.g. id 42 gives BaseAddr + "/radio/coampaign_detail/42"; type "1" uses
			// the item's content as the URL; other types leave it empty.
			if (item.getType().equals("0")) {
				url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId());
				if (Constants.isLogin && Constants.userMode != null) {
					url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId()) + "/" + Constants.userMode.getPhone();
				}
			} else if (item.getType().equals("1")) {
				url = item.getConent();
			}
	
			UploadUserAction.UploadAction("0", item.getId(), "", "5", "ZhuanJiActivity_1");//上传用户行为
			UploadUserAction.UploadAction(ids, item.getId(), "", "13", "ZhuanJiActivity_1");//上传点击事件
			
			Intent intent = new Intent(this, MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", item.getTitle());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("eventid", item.getId());
			intent.putExtra("imgurl", item.getCover());
			intent.putExtra("time", item.getCreateTime());
			intent.putExtra("type", "2");
			startActivity(intent);
		}
	}

	/**
	 * Returns only the path; callers prefix HttpClentLinkNet.BaseAddr.
	 */
	public String generateUrl(String id) {
		String url = "/radio/coampaign_detail/" + id;
		return url;
	}
}
