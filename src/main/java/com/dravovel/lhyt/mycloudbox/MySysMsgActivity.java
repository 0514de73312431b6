package com.dravovel.lhyt.mycloudbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.db.CloudBoxDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Message screen with two tabs; the list is filled from the local store when the layout loads.
 */
public class MySysMsgActivity extends CActivity implements View.OnClickListener {

	private ListView msglistview;
	private MessageAdapter messageAdapter;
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
		// The adapter shares messageList, so the list is refilled in place below and never
		// replaced.
		messageAdapter = new MessageAdapter(this, messageList);
		msglistview.setAdapter(messageAdapter);
		tab1_layout = ((RelativeLayout) this.findViewById(R.id.my_msg_tab1));
		tab2_layout = ((RelativeLayout) this.findViewById(R.id.my_msg_tab2));
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);
		tab1_hint_bar = (ImageView) findViewById(R.id.my_msg_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.my_msg_hintbar2);
		getMyMessageInfo();
	}

	@Override
	protected void setId() {

	}

	/**
	 * Reloads every stored message; clear then addAll keeps the same list the adapter holds.
	 */
	private void getMyMessageInfo() {

		List<MessagePo> msgList = CloudBoxDao.queryAllMessage(this);
		messageList.clear();
		messageList.addAll(msgList);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each tab shows its own hint bar and hides the other before asking for data of type 1 or
		// 2.
		switch (v.getId()) {
		case R.id.my_msg_tab1:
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

	public void sendDataReq(int type) {

	}

}
