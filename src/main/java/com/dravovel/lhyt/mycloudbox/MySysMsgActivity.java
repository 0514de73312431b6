/*
 * Shows two message tabs that share one list view, one adapter and one backing list. LoadFram
 * builds the views, binds the adapter to messageList and fills it from the local store. Tab 1
 * reloads the stored messages. Tab 2 sends a logged-out user to the login screen; for a logged-in
 * user it posts a request and turns each returned reply into a MessagePo. Every path clears and
 * refills the same messageList and then notifies the adapter, so the adapter must exist before any
 * load runs.
 */
package com.dravovel.lhyt.mycloudbox;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.db.CloudBoxDao;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.mynews.MyNewsItem;
import com.dravovel.lhyt.mynews.MyNewsParseDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MySysMsgActivity extends CActivity implements View.OnClickListener {

	private ListView msglistview;
	private MessageAdapter messageAdapter;
	/**
	 * The adapter holds this exact instance, so the list is only cleared and refilled, never
	 * reassigned; a new list would leave the adapter showing the old one.
	 */
	private List<MessagePo> messageList = new ArrayList<MessagePo>();
	private ImageView back;
	private ImageView tab1_hint_bar;
	private ImageView tab2_hint_bar;
	private RelativeLayout tab1_layout;
	private RelativeLayout tab2_layout;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.my_msg_activity);
		back = (ImageView) this.findViewById(R.id.my_msg_back_img);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySysMsgActivity.this.finish();
			}
		});
		msglistview = (ListView) findViewById(R.id.my_msg_listview);
		messageAdapter = new MessageAdapter(this, messageList);
		msglistview.setAdapter(messageAdapter);
		tab1_layout = ((RelativeLayout) this.findViewById(R.id.my_msg_tab1));
		tab2_layout = ((RelativeLayout) this.findViewById(R.id.my_msg_tab2));
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);
		tab1_hint_bar = (ImageView) findViewById(R.id.my_msg_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.my_msg_hintbar2);
		// Runs after the adapter is created because getMyMessageInfo calls notifyDataSetChanged on
		// it.
		getMyMessageInfo();
	}

	@Override
	protected void setId() {

	}

	private void getMyMessageInfo() {

		List<MessagePo> msgList = CloudBoxDao.queryAllMessage(this);
		// Clearing then adding keeps the instance the adapter reads, and the later notify redraws
		// the rows.
		messageList.clear();
		messageList.addAll(msgList);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_msg_tab1:
			// The hint bars mark the active tab. They switch before any data arrives, so a slow or
			// failed tab-2 request leaves the old rows under the new marker.
			tab1_hint_bar.setVisibility(View.VISIBLE);
			tab2_hint_bar.setVisibility(View.INVISIBLE);
			sendDataReq(1);
			break;
		case R.id.my_msg_tab2:
			tab1_hint_bar.setVisibility(View.INVISIBLE);
			tab2_hint_bar.setVisibility(View.VISIBLE);
			sendDataReq(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 shows the stored system messages, type 2 the replies to the user's comments as
	 * MyNewsActivity asks for them; logged out, type 2 opens the login screen.
	 */
	public void sendDataReq(int type) {
		if (type == 1) {
			getMyMessageInfo();
		} else if (!Constants.isLogin || Constants.userMode == null) {
			startActivity(new Intent(this, LoginsActivity.class));
			overridePendingTransition(R.anim.activity_open, 0);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("type", "1");
			params.put("userId", Constants.userMode.getPhone());
			// Only page index 0 is requested, so any further pages are never fetched here.
			params.put("pageIndex", "0");
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getMyMessageUrl(null),
					params, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							List<MyNewsItem> items = MyNewsParseDataUtil.parseNewsData(String.valueOf(t)).getList();
							// If parsing yields no list, the current rows stay as they were.
							if (items != null) {
								messageList.clear();
								for (MyNewsItem item : items) {
									// The reply author becomes the row title, and the creation
									// time is trimmed by MessageAdapter like a stored update time.
									messageList.add(new MessagePo(item.getReplyUserName(), item.getContent(), item.getCreateTime()));
								}
								messageAdapter.notifyDataSetChanged();
							}
						}
					});
		}
	}

}
