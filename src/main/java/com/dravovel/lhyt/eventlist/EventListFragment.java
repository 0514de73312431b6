/*
 * Fragment form of the event list, loading when its page becomes visible rather than from intent
 * extras. onCreateView marks the view as needing data, onViewCreated binds an empty adapter, and
 * showData, reached from onResume while visible or from setUserVisibleHint, sends one request once
 * ChoicenessFragment.categoryId is set. From there the flow matches the activity: parse, splice an
 * ad placeholder at index 2 in initData and install a new adapter, or on failure show the retry
 * panel through the handler. Row taps open the ad promoter or MusicHtmlActivity.
 */
package com.dravovel.lhyt.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.ChoicenessFragment;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DialogUtils;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 活动列表
 * @ClassName EventListFragment
 */
public class EventListFragment extends CFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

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
	private boolean 				isInit;
	private boolean					is_feed;

	/**
	 * Message 101 hides the list and shows the failure panel; onClick on that panel reverses it.
	 */
	private Handler	handler	= new Handler() {
									@Override
									public void dispatchMessage(Message msg) {
										switch (msg.what) {
										case 101:
											list.setVisibility(View.INVISIBLE);
											photonews_load_fail_lly.setVisibility(View.VISIBLE);
											break;
										}
									}
								};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eventlist_layout_fragment, null);
		// Set on every view creation so showData loads once per view. It starts false, so a
		// visibility callback that arrives before any view exists sends no request and never
		// touches the unbound list.
		isInit = true;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views are bound here, before onResume can reach showData, because initData and the
		// handler use list.
		LoadFram(view);
		super.onViewCreated(view, savedInstanceState);
	}

	protected void LoadFram(View view) {

		// The ad SDK context is initialized with the host activity before any feed is used.
		AlimmContext.getAliContext().init(getActivity());

		newsItems		= new ArrayList<EventListItem>();

		if (Constants.isLogin && Constants.userMode != null) {
			userPhone 		= Constants.userMode.getPhone();
		}

		photonews_load_fail_lly = (LinearLayout) view.findViewById(R.id.eventlist_load_fail_lly);
		photonews_load_fail_lly.setOnClickListener(this);

		list 					= (ListView)view.findViewById(R.id.eventlist_list);
		// Empty list and null feed: no rows until initData installs a filled adapter.
		adapter 				= new EventListAdapter(getActivity(), newsItems, feed);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		categoryId 				= ChoicenessFragment.categoryId;
		System.out.println("加载》》》》福利//" + categoryId);
		// Only the page the user can see loads now; hidden pages wait for
		// setUserVisibleHint(true).
		if (getUserVisibleHint()) {
			showData();
		}
		super.onResume();
	}

	/**
	 * 重写这个方法，系统会回调这个方法判断当前fragment是否对用户可见
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible triggers showData, which does nothing until isInit has been set by
		// onCreateView.
		if (isVisibleToUser) {
			showData();
		}
	}

	/**
	 *展示数据
	 */
	private void showData(){
		// the home picks may set the category after this page resumed
		categoryId = ChoicenessFragment.categoryId;
		// Needs a fresh view and a non-empty category; clearing isInit first stops onResume and
		// setUserVisibleHint from both sending a request for the same view.
		if (isInit && categoryId != null && !categoryId.equals("")) {
			isInit = false;
			sendDataReq();
		}
	}

	/**
	 * 网络请求
	 */
	public void sendDataReq() {
		// Only one wait dialog is shown even on retry; initData or onFailure dismisses it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(getActivity(), "加载中", -1L);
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
					System.out.println( "福利" + ">>>" + json);
				}

				// A null response becomes an empty string, which the parser catches. newsItems
				// then refers to a new list that the old adapter does not hold, so initData builds
				// a new adapter.
				result = EventListDataParseUtil.parseNewsListData(json);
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

	//初始化数据，广告等添加
	public void initData(){
		// May be null when no ad is available for slotId.
		feed 					= ChoicenessFragment.mFeedsMgr.getProduct(slotId);
		// With a feed and at least three rows, index 2 must hold a type "11" entry: a server-sent
		// one is kept, otherwise a blank one is inserted, so 4 items become 5 and the old third
		// item moves to index 3. The adapter draws position 2 from the feed.
		if (feed != null && newsItems.size() >= 3) {
			if(newsItems.get(2).getType().equals("11")){
				is_feed 		= true;
				adapter 		= new EventListAdapter(getActivity(), newsItems, feed);
			} else {
				MyLog.i("server_port", "有广告》》" + slotId);
				is_feed 		= true;
				EventListItem eventListItem	= new EventListItem();
				eventListItem.setType("11");
				newsItems.add(2, eventListItem);
				adapter 		= new EventListAdapter(getActivity(), newsItems, feed);
			}
		} else {
			MyLog.i("server_port", "没有广告》》" + slotId);
			is_feed 			= false;
			adapter 			= new EventListAdapter(getActivity(), newsItems, feed);
		}
		list.setAdapter(adapter);

		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		// The retry calls sendDataReq directly, so it works even though isInit was already
		// cleared.
		case R.id.eventlist_load_fail_lly:
			list.setVisibility(View.VISIBLE);
			photonews_load_fail_lly.setVisibility(View.INVISIBLE);

			sendDataReq();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while no data has been loaded.
		if (newsItems == null || newsItems.size() <= 0) {
			return;
		}
		EventListItem item = newsItems.get(position);

		// Ad taps count only when initData confirmed a feed: the click is reported for slotId and
		// the first promoter, if any, is opened.
		if (item.getType().equals("11") && is_feed) {//广告
			UploadUserAction.SendAdvertiseAdd(slotId, "");
			if (!feed.getPromoters().isEmpty()) {
				feed.clickOnPromoter(getActivity(), feed.getPromoters().get(0));
			}
			return;
		}else{
			if (item == null) {
				return;
			}

			String url = "";
			// Type "0" builds BaseAddr + "/radio/coampaign_detail/" + id, with "/" and the phone
			// added when logged in; type "1" uses the item's content as the URL; other types leave
			// it empty.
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

			// Opens the event page with its URL, title, id, cover and creation time, plus fixed
			// providerLogo and type values.
			Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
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
