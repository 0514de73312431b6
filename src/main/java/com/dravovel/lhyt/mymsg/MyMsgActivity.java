/*
 * Shows the profile held in Constants.userMode and redraws it in every onResume, so edits made on
 * MyMsgEditActivity appear on return. The edit button copies the profile into that page's intent
 * extras and recodes sex on the way. The exit button asks for confirmation, and then logout clears
 * the shared login state and the saved auto-login values.
 */
package com.dravovel.lhyt.mymsg;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

/**
 * 个人资料：显示当前用户的资料，点“编辑”进入资料编辑；可退出登录。
 */
public class MyMsgActivity extends CActivity implements View.OnClickListener {
	private TextView phoneTxt, nameTxt, nickTxt, sexTxt, dateTxt, addrTxt;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.mymsg_layout);
		SettingTopView topView = (SettingTopView) findViewById(R.id.msg_top_view);
		topView.setTitleStr("个人资料");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		phoneTxt = (TextView) findViewById(R.id.msg_phone);
		nameTxt = (TextView) findViewById(R.id.msg_name);
		nickTxt = (TextView) findViewById(R.id.msg_nick_name);
		sexTxt = (TextView) findViewById(R.id.msg_sex);
		dateTxt = (TextView) findViewById(R.id.msg_date);
		addrTxt = (TextView) findViewById(R.id.msg_addr);
		findViewById(R.id.msg_manage).setOnClickListener(this);
		findViewById(R.id.msg_exit).setOnClickListener(this);
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Leaving at once when not logged in or when no profile is held keeps the getters below
		// from running on null, including after logout has set userMode to null.
		UserMode user = Constants.userMode;
		if (!Constants.isLogin || user == null) {
			finish();
			return;
		}
		// 编辑成功后回到本页时显示改过的资料
		phoneTxt.setText(text(user.getPhone()));
		nameTxt.setText(text(user.getName()));
		nickTxt.setText(text(user.getNickName()));
		// 服务器的性别：0 男，1 女
		sexTxt.setText("1".equals(user.getSex()) ? "女" : "0".equals(user.getSex()) ? "男" : "");
		dateTxt.setText(text(user.getBirthday()));
		addrTxt.setText(text(user.getAddress()));
	}

	private String text(String s) {
		// Input that StringUtils counts as empty becomes "", so a missing field shows blank.
		return StringUtils.isEmpty(s) ? "" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_manage:
			UserMode user = Constants.userMode;
			Intent intent = new Intent(this, MyMsgEditActivity.class);
			intent.putExtra("phone", user.getPhone());
			intent.putExtra("name", user.getName());
			intent.putExtra("nick", user.getNickName());
			// 编辑页按 "1" 勾选男、"2" 勾选女
			intent.putExtra("sex", "0".equals(user.getSex()) ? "1" : "1".equals(user.getSex()) ? "2" : "");
			intent.putExtra("birth", user.getBirthday());
			intent.putExtra("addr", user.getAddress());
			startActivity(intent);
			break;
		case R.id.msg_exit:
			DialogShow.dialogShow(this, "提示", "\n确定退出登录？\n", new ICallBack() {
				@Override
				public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
					logout();
					return false;
				}
			});
			break;
		default:
			break;
		}
	}

	/** 退出登录：清除登录状态和自动登录用的密码、微信号 */
	private void logout() {
		// Clearing both the flag and the profile means onResume here, and the phone parameter in
		// PlayDingYueUtil, both treat the user as logged out.
		Constants.isLogin = false;
		Constants.userMode = null;
		SharePreferenceDataUtil.setSharedStringData(this, "loginpassword", "");
		SharePreferenceDataUtil.setSharedStringData(this, "openId", "");
		finish();
	}
}
