/*
 * Shows one category's news list, loaded from the server, and can mix a promoted ad entry into the
 * third row. LoadFram reads the category id and title from the launching intent, wires up the list
 * and its click handling, then calls sendDataReq. On success the request parses the JSON and
 * passes the items to initData, which decides on the ad slot, rebuilds the adapter and closes the
 * wait dialog. On failure it posts message 101 to the handler, which swaps the list for a retry
 * panel whose click sends the request again. initData and the item-click handler share newsItems
 * and is_feed.
 */
package com.dravovel.lhyt.photonews;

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
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.SettingTopView;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class PhotoNewsActivity extends CActivity implements View.OnClickListener {
	private FeedsManager mFeedsMgr;
	private LinearLayout photonews_load_fail_lly;
	private PhotoNewsAdapter adapter;
	private SettingTopView topview;
	private String title;
	private String categoryId;
	private ListView list;
	private JsonResult<PhotoNewsItem> result;
	private ArrayList<PhotoNewsItem> newsItems;
	private Feed feed;
	/**
	 * Set only by initData: true when a feed product exists and the list has at least three items,
	 * so clicks on a type "11" row go to the promoter.
	 */
	private boolean is_feed;
	private String slotId =Constants.TEXTIMAGE_FEED;
	@Override
	protected void InitView() {


	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.photonews_layout);
		AlimmContext.getAliContext().init(PhotoNewsActivity.this);
		newsItems = new ArrayList<PhotoNewsItem>();
		categoryId = getIntent().getStringExtra("categoryId");
		title = getIntent().getStringExtra("titleName");
		topview = (SettingTopView) findViewById(R.id.photonews_topview);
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
		photonews_load_fail_lly = (LinearLayout) findViewById(R.id.photonews_load_fail_lly);
		photonews_load_fail_lly.setOnClickListener(this);
		list = (ListView) findViewById(R.id.photonews_list);
		// At this point feed is still null and newsItems is empty, so the list shows nothing until
		// initData installs a new adapter.
		adapter = new PhotoNewsAdapter(this, newsItems,feed);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				PhotoNewsItem item=newsItems.get(pos);
				// Type "11" marks the ad row that initData inserts at index 2. A click on it is
				// forwarded only when is_feed is true and the feed has promoters, and it goes to
				// the first promoter, the same one the adapter draws in that row.
				if(item.getType().equals("11")&&is_feed){
					if (!feed.getPromoters().isEmpty()) {
					UploadUserAction.SendAdvertiseAdd(slotId, "");
					feed.clickOnPromoter(PhotoNewsActivity.this, feed.getPromoters().get(0));
					}
				}else{
					String path = "/radio/news_detail/" + item.getId();
					// Type "0" opens the server's detail page, e.g. id 42 gives BaseAddr +
					// "/radio/news_detail/42". Type "1" uses the item's con value as the address.
					// Any other type leaves url empty.
					String url = "";
					
					if (newsItems.get(pos).getType().equals("0")) {
						url = HttpClentLinkNet.BaseAddr + path;
					}else if (newsItems.get(pos).getType().equals("1")) {
						url = item.getCon();
					} 
					Intent intent = new Intent(PhotoNewsActivity.this,
							MusicHtmlActivity.class);
					intent.putExtra("htmlurl", url);
					intent.putExtra("htmltitle", title);
					intent.putExtra("providerLogo", "-2");
					intent.putExtra("eventid",item.getId());
					intent.putExtra("imgurl", item.getCover());
					intent.putExtra("time", item.getCreateTime());
					intent.putExtra("type", "1");
					startActivity(intent);
				}
					
			}
		});
		// Runs last, after the list and adapter exist, because the response callbacks touch both.
		sendDataReq();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void setId() {

	}

	public void sendDataReq() {
		// The check keeps a retry from stacking a second wait dialog on top of one already
		// showing.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(PhotoNewsActivity.this, "加载中", -1);
		}
		String url = HttpClentLinkNet.getInstants().getNewsListUrl(categoryId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {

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

						result = PhotoNewsDataParseUtil.parseNewsListData(json);
						// The field is replaced by the parsed list, so initData must build a new
						// adapter over it; the earlier adapter still holds the old list.
						newsItems = result.getList();
						initData();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// The failure layout change goes through the handler, which reacts to
						// message 101.
						handler.sendEmptyMessage(101);
					}
				});

	}
	
	public void initData(){
		// The feed comes from ChoicenessFragment's static manager, so the ad row only appears when
		// that manager holds a product for slotId.
		feed = ChoicenessFragment.mFeedsMgr.getProduct(slotId);
		// Example: 5 items whose third is not type "11" get a blank type "11" item inserted at
		// index 2, giving 6 rows, and the adapter draws the promoter there. With 2 items or no
		// feed, nothing is inserted and is_feed is false.
		if (feed!=null&&newsItems.size() >= 3) {
			if(newsItems.get(2).getType().equals("11")){
				is_feed = true;
				adapter = new PhotoNewsAdapter(PhotoNewsActivity.this, newsItems,feed);
			}else {
				is_feed = true;
				PhotoNewsItem photoNewsItem=new PhotoNewsItem();
				photoNewsItem.setType("11");
				newsItems.add(2, photoNewsItem);
				adapter = new PhotoNewsAdapter(PhotoNewsActivity.this, newsItems,feed);
			}
		}else{
			is_feed = false;
			adapter = new PhotoNewsAdapter(PhotoNewsActivity.this, newsItems,feed);
		}
		list.setAdapter(adapter);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}

	private Handler handler = new Handler() {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photonews_load_fail_lly:
			// Retry restores the list and hides the failure panel before sending the request
			// again.
			list.setVisibility(View.VISIBLE);
			photonews_load_fail_lly.setVisibility(View.INVISIBLE);
			sendDataReq();
			break;
		}
	}
	
	
}
