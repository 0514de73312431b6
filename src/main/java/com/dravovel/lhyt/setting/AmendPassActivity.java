/*
 * Lets the logged-in user change their account password. LoadFram builds the screen; tapping the
 * submit text runs judge, and only if every check passes is message 1000 posted to handler, which
 * calls savePassword with the user's phone and the new password. savePassword posts both to the
 * reset-password URL and, on a reply with rt "1", replaces Constants.userMode with the returned
 * user, marks the app logged in and refreshes saved login data. Server errors and network failures
 * close the wait dialog and show a message instead.
 */
package com.dravovel.lhyt.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.player.MD5Util;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class AmendPassActivity extends CActivity {
	/**
	 * pass_1 is the old password, pass_2 the new one and pass_3 its confirmation; pass_ is the
	 * clickable text that submits.
	 */
	private EditText pass_1;
	private EditText pass_2;
	private EditText pass_3;
	private TextView pass_;
	
	/**
	 * Filled by judge; new_pass_1 is read later by the handler when message 1000 arrives.
	 */
	private String old_pass;
	private String new_pass_1, new_pass_2;
	private SettingTopView topView ;
	private PlayButtomView buttomView;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.amendpass_activity);
		pass_1 = (EditText) findViewById(R.id.pass_1);
		pass_2 = (EditText) findViewById(R.id.pass_2);
		pass_3 = (EditText) findViewById(R.id.pass_3);

		pass_ = (TextView) findViewById(R.id.pass_);
		pass_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (judge()) {
					// savePassword runs when the handler processes message 1000, using the
					// new_pass_1 that judge has just stored.
					handler.sendEmptyMessage(1000);
				}
			}
		});
		topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setTitleStr("修改密码");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				finish();
				// An enter animation of 0 means none, so only this screen slides out to the right.
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}
	
	@Override
	protected void onResume() {
		handler.sendEmptyMessage(806);
		// The bottom player's receiver is registered on resume and cancelled on pause so the two
		// calls stay paired.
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
	protected void InitView() {

	}

	@Override
	protected void setId() {

	}

	/**
	 * 用户信息输入判断是否合法
	 * 
	 * @return 效验结果以boolean返回
	 */
	public boolean judge() {
		boolean isOK = false;
		if (pass_1.getText().toString() == null || pass_1.getText().toString().equals("")) {
			Toast.makeText(AmendPassActivity.this,"旧密码不能为空！", 0).show();
			return isOK;
		}
		old_pass = pass_1.getText().toString();
		// The typed old password is hashed and compared to the password held in
		// Constants.userMode, so that stored value is expected to be an MD5 hash.
		if (!MD5Util.MD5(old_pass).equals(Constants.userMode.getPassword())) {
			Toast.makeText(AmendPassActivity.this,"旧密码不对！", 0).show();
			return isOK;
		}
		
		if (pass_2.getText().toString() == null || pass_2.getText().toString().equals("")) {
			Toast.makeText(AmendPassActivity.this,"新密码不能为空！", 0).show();
			return isOK;
		}
		new_pass_1 = pass_2.getText().toString();
		// Five characters are rejected; six or more pass.
		if (new_pass_1.length()<6) {
			Toast.makeText(AmendPassActivity.this,"新密码至少六位！", 0).show();
			return isOK;
		}
		// Equal hashes here mean the new password is the same as the old one, which is refused.
		if (MD5Util.MD5(old_pass).equals(MD5Util.MD5(new_pass_1))) {
			Toast.makeText(AmendPassActivity.this,"新密码不能与旧密码相同！", 0).show();
			return isOK;
		}
		if (pass_3.getText().toString() == null || pass_3.getText().toString().equals("")) {
			Toast.makeText(AmendPassActivity.this,"确认密码不能为空！", 0).show();
			return isOK;	
		}
		new_pass_2 = pass_3.getText().toString();
		// The confirmation is compared with the new password as plain text; only an exact match
		// returns true.
		if (new_pass_1.equals(new_pass_2)) {
			isOK = true;
			return isOK;
		}
		Toast.makeText(AmendPassActivity.this,"两次输入密码不一致！", 0).show();
		return isOK;
	}
	

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// The new password is passed as typed; it is not hashed before sending.
				savePassword(Constants.userMode.getPhone(), new_pass_1);
				break;
			case 1002:
				Toast.makeText(AmendPassActivity.this, "修改成功！", 0).show();
				finish();
				break;
			case 1003:
				Toast.makeText(AmendPassActivity.this, "修改失败！", 0).show();
				finish();
				break;
			}
		}
	};
	/**
	 * 保存新密码
	 * @param phone 手机号
	 * @param new_pass 新密码
	 */
	public void savePassword(String phone,final String new_pass){
		// The wait dialog is only opened if one is not already showing.
		if(!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		String url = HttpClentLinkNet.getInstants().getResetPasswordURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", new_pass);
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t) {
				String s = String.valueOf(t);
				// An empty reply skips all parsing and goes straight to super.onSuccess.
				if(!StringUtils.isEmpty(s)){
					try {
						JSONObject json = new JSONObject(s);
						String rt=json.getString("rt");
						String des=json.getString("des");
						// "con" is read before rt is checked, so a reply lacking "con" lands in
						// the JSONException branch even when rt is not "1".
						String con=json.getString("con");
						if ("1".equals(rt)) {
							Gson gson=new Gson();
							// "con" is a JSON array of users; Gson parses it and the first entry
							// becomes the current user.
							List<UserMode> list=gson.fromJson(con, new TypeToken<List<UserMode>>(){}.getType());
							if(list!=null && list.size()>0){
								Constants.userMode = list.get(0);
								//登录
								Constants.isLogin=true;
								SharePreferenceDataUtil.setSharedStringData(AmendPassActivity.this, "loginphone", Constants.userMode.getPhone());
								boolean isAutoLogin = SharePreferenceDataUtil.getSharedBooleanData(AmendPassActivity.this, "isautologin");
								// The stored password is only replaced when auto-login is on, so
								// automatic login keeps working with the new password.
								if(isAutoLogin)
									SharePreferenceDataUtil.setSharedStringData(AmendPassActivity.this, "loginpassword",new_pass);
								Toast.makeText(AmendPassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							// On a rejected change the server's own "des" text is shown to the
							// user.
							DialogShow.showMessage(AmendPassActivity.this, des);
						}
					} catch (JSONException e) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						DialogShow.showMessage(AmendPassActivity.this, "发送失败，请重试");
						e.printStackTrace();
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failures close the wait dialog and show a retry message.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(AmendPassActivity.this, "发送失败，请重试");
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
}
