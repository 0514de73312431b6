/*
 * Lists the user's messages in two tabs, my messages (type 1) and system messages (type 0), one
 * page at a time, and lets the user reply to a message. Each load posts type, phone and pageIndex;
 * the parsed result replaces the list, and its total count is saved to shared preferences under a
 * per-tab key. The pull-list callbacks move pageIndex and set upAction so that an empty response
 * can undo the move. Tapping reply on a row stores its position and opens the reply screen, and
 * the text that screen returns is posted as a reply to that row's comment.
 */
package com.dravovel.lhyt.mynews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.SettingTopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyNewsActivity extends CActivity implements View.OnClickListener,
		XListView1.IXListViewListener {

	private RelativeLayout tab1_layout;
	private RelativeLayout tab2_layout;

	private ImageView tab1_hint_bar;
	private ImageView tab2_hint_bar;
	private XListView1 listView;

	private ArrayList<MyNewsItem> items;
	private MyNewsAdapter newsAdapter;

	/**
	 * Page requested next; onRefresh keeps it from going below 0, and a tab change resets it to 0.
	 */
	private int pageIndex;

	private JsonResult<MyNewsItem> jsRes;
	private HashMap<String, String> retMap;
	/**
	 * Totals from the last response for each tab; onLoadMore uses them to find the last page.
	 */
	private int sysNewsCount;
	private int myNewsCount;
	/**
	 * Direction of the last page move: 1 after onRefresh stepped back, 0 after onLoadMore, -1 for
	 * a plain reload.
	 */
	private byte upAction;
	private String userPhone;

	private String correlateId;
	private String type;
	private String songName;
	private String supplierId;
	private String discussantId;
	private String replyUserId;
	private String replyCommentId;

	private SettingTopView topView;
	private LinearLayout fault_layout;
	private String content;
	/**
	 * 页面显示的消息类型：1 我的消息，0 系统消息
	 */
	private int msgType;
	/**
	 * Row position kept as a string, parsed back into an index into items by toReplyActivity and
	 * commitReply.
	 */
	private String pressMsgId;
	private PlayButtomView buttomView;

	@Override
	protected void InitView() {
		// Relies on listView and items, which LoadFram assigns.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 2);
		newsAdapter = new MyNewsAdapter(MyNewsActivity.this, items);
		newsAdapter.setReply(new MyNewsAdapter.ReplyCallBack() {

			@Override
			public void replay(String msgId) {
				pressMsgId = msgId;
				toReplyActivity();
			}
		});
		listView.setAdapter(newsAdapter);
		listView.setClickable(true);
		listView.setFocusable(true);

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.mynews_layout);
		items = new ArrayList<MyNewsItem>();
		pageIndex = 0;
		upAction = -1;
		msgType = 1;

		// userPhone stays null unless a user is logged in and the model is set; it is sent as
		// userId and as the reply's discussantId.
		if (Constants.isLogin && Constants.userMode != null) {
			userPhone = Constants.userMode.getPhone();
		}
		fault_layout = (LinearLayout) findViewById(R.id.mynews_load_fail_lly);
		fault_layout.setOnClickListener(this);
		tab1_layout = (RelativeLayout) findViewById(R.id.mynews_tab1);
		tab2_layout = (RelativeLayout) findViewById(R.id.mynews_tab2);
		tab1_layout.setOnClickListener(MyNewsActivity.this);
		tab2_layout.setOnClickListener(MyNewsActivity.this);
		tab1_hint_bar = (ImageView) findViewById(R.id.mynews_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.mynews_hintbar2);
		listView = (XListView1) findViewById(R.id.mynews_list);
		listView.setNoreset(false);
		topView = (SettingTopView) findViewById(R.id.mynews_topview);
		topView.setTitleStr("我的消息");
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		// The first page of my messages (msgType 1, page 0) loads as soon as the layout is set up.
		sendDataReq();
	}
	@Override
	protected void onResume() {
		// The bottom bar's receiver is registered on resume and cancelled on pause, so it listens
		// only while this screen is in front.
		if (buttomView!=null) {
			buttomView.registBrocast();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		if (buttomView!=null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}
	@Override
	protected void setId() {
	}

	/**
	 * 获取消息列表
	 */
	public void sendDataReq() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(MyNewsActivity.this, "加载中", -1L);
		}

		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", msgType + "");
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
						// A null body means no data, and the page move made by the last refresh or
						// load-more is undone: if onLoadMore raised page 2 to 3, it returns to 2.
						if (t != null) {
							String js = String.valueOf(t);
							jsRes = MyNewsParseDataUtil.parseNewsData(js);
							initData();
						} else {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							if (upAction == 1) {
								pageIndex++;
							} else if (upAction == 0) {
								pageIndex--;
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// Message 101 swaps the list for the failure layout; a click on that
						// layout restores the list and reloads.
						handler.sendEmptyMessage(101);
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				listView.setVisibility(View.INVISIBLE);
				fault_layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	public void initData() {
		retMap = jsRes.getRetMap();
		// A missing result map shows the failure layout, as a network failure does.
		if (retMap == null) {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			handler.sendEmptyMessage(101);
			return;
		}
		// Each response replaces the list, so only the current page is shown.
		items.clear();
		items.addAll(jsRes.getList());

		if (msgType == 1) {
			// count must be present and numeric; otherwise parseInt throws.
			myNewsCount = Integer.parseInt(retMap.get("count"));
		} else {
			sysNewsCount = Integer.parseInt(retMap.get("count"));
		}
		newsAdapter.notifyDataSetChanged();
		listView.setAdapter(newsAdapter);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		if (msgType == 1) {
			// The total is saved under a key for each tab, "myNewsCount" or "sysNewsCount".
			SharePreferenceDataUtil.setSharedIntData(this, "myNewsCount",
					myNewsCount);
		} else {
			SharePreferenceDataUtil.setSharedIntData(this, "sysNewsCount",
					sysNewsCount);
		}
	}

	public void toReplyActivity() {
		// pressMsgId must be a valid position in items. The row's reply-user name is passed on,
		// and the result comes back through onActivityResult with request code 102.
		MyNewsItem item = items.get(Integer.parseInt(pressMsgId));
		Intent it = new Intent();
		it.setClass(this, MyReplyActivity.class);
		it.putExtra("name", item.getReplyUserName());
		startActivityForResult(it, 102);
	}

	public void commitReply() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(MyNewsActivity.this, "提交中", -1L);
		}
		String url = HttpClentLinkNet.getInstants().sendOrReplyCommentURL();

		// The same stored position selects the row whose comment is answered; content was set from
		// the reply screen just before.
		MyNewsItem item = items.get(Integer.parseInt(pressMsgId));

		correlateId = item.getCorrelateId();
		type = item.getCorrelateType();
		songName = item.getSongName();
		supplierId = item.getSupplierId();
		discussantId = userPhone;
		replyUserId = item.getReplyUserId();
		replyCommentId = item.getReplyId();

		AjaxParams params = new AjaxParams();
		params.put("correlateId", correlateId);
		params.put("content", content);
		params.put("type", type);
		params.put("songName", songName); // 歌名
		params.put("supplierId", supplierId);
		params.put("discussantId", discussantId); // 评论者手机号
		params.put("replyUserId", replyUserId); // 被回复的用户
		params.put("replyCommentId", replyCommentId); // 被回复的评论id
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {

						String str = "";
						if (t != null) {
							str = String.valueOf(t);
						}

						// A null body is checked as an empty string, and the parser's verdict
						// decides which message is shown.
						if (MyNewsParseDataUtil.commitReply(str)) {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							DialogShow.showMessage(MyNewsActivity.this, "回复成功");
						} else {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							DialogShow.showMessage(MyNewsActivity.this, "回复失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure only closes the wait dialog; no message is shown.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked: any request returning 101 reads content from data,
		// which must then be non-null, and posts the reply.
		if (resultCode == 101) {
			content = data.getStringExtra("content");
			commitReply();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mynews_tab1:
			// Switching tabs shows that tab's hint bar, starts again from page 0 and reloads;
			// tapping the active tab does nothing.
			if (msgType != 1) {
				tab1_hint_bar.setVisibility(View.VISIBLE);
				tab2_hint_bar.setVisibility(View.INVISIBLE);
				msgType = 1;
				pageIndex = 0;
				upAction = -1;
				sendDataReq();
			}
			break;
		case R.id.mynews_tab2:
			if (msgType != 0) {
				tab1_hint_bar.setVisibility(View.INVISIBLE);
				tab2_hint_bar.setVisibility(View.VISIBLE);
				msgType = 0;
				pageIndex = 0;
				upAction = -1;
				sendDataReq();
			}
			break;
		case R.id.mynews_load_fail_lly:
			listView.setVisibility(View.VISIBLE);
			fault_layout.setVisibility(View.INVISIBLE);
			sendDataReq();
		}

	}

	@Override
	public void onRefresh(int id) {
		// Pulling down steps back one page, e.g. from 2 to 1, with upAction 1 so that a null
		// response restores 2; on page 0 it reloads page 0.
		if (pageIndex > 0) {
			pageIndex--;
			upAction = 1;
			sendDataReq();
		} else if (pageIndex == 0) {
			upAction = -1;
			sendDataReq();
		}

	}

	@Override
	public void onLoadMore(int id) {
		// Pages hold 20 items. For example, a count of 45 gives 3 pages and a count of 40 gives 2.
		// pageIndex only advances while it is below the last page, but a request is always sent.
		int pageMax = 0;
		int count = msgType == 1 ? myNewsCount : sysNewsCount;
		if (count % 20 == 0) {
			pageMax = count / 20;
		} else {
			pageMax = count / 20 + 1;
		}
		// With a count of 0, pageMax is 0, so pageIndex stays where it is.
		if (pageIndex < pageMax - 1) {
			pageIndex++;
		}
		upAction = 0;
		sendDataReq();
	}

}
