/*
 * First registration screen: takes a phone number, asks the server to send a code to it, and on
 * success opens UserRegisterStep2Activity with that number. onClick checks that the field is not
 * empty. sendPhone enforces the 11-character length and posts phone, smsType, businessType and
 * type to getCheckPhoneURL. Its callback either calls toStep2 or shows the server's des text.
 */
package com.dravovel.lhyt.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;
import com.dravovel.lhyt.view.SettingTopView.SetCallBack;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户注册第一步 */
public class UserRegisterStep1Activity extends CActivity implements
		OnClickListener {

	private SettingTopView topView;
	private TextView reg_hint;//积分
	private EditText reg_phone;
	private ImageView reg_step1_but;

	/**
	 * Self reference so the anonymous HTTP callback can pass this Activity to DialogShow.
	 */
	private UserRegisterStep1Activity instants;
	private String integral;

	@Override
	protected void InitView() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout1);
		instants = this;
		integral = getIntent().getStringExtra("jifen");
		reg_hint = (TextView) findViewById(R.id.reg_hint);
		reg_hint.setText("现在注册即可获赠积分！");
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_step1_but = (ImageView) findViewById(R.id.reg_step1_but);
		reg_step1_but.setOnClickListener(this);
		// 标题
		topView = (SettingTopView) findViewById(R.id.reg_top_view);
		topView.setTitleStr("注册1/4");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
				// Finishes with the right slide-out animation, the same as
				// UserRegisterStep2Activity's back button.
				overridePendingTransition(0,
						R.anim.new_push_right_out);
			}
		});

	}

	@Override
	protected void setId() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_step1_but:
			 
			// An empty field is caught below by StringUtils.isEmpty; the length rule is left to
			// sendPhone.
			if (reg_phone.getText() == null) {
				DialogShow.showMessage(this, "请输入手机号！");
			} else {
				String p = reg_phone.getText().toString();
				if (!StringUtils.isEmpty(p)) {
					sendPhone();
				} else {
					DialogShow.showMessage(this, "请输入正确手机号！");
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	
	
	
	public void sendPhone() {
		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		final String phone = reg_phone.getText().toString();
		// Only the length is checked: "1381234567" (10 characters) is rejected with a toast, and
		// any 11-character text goes to the server.
		if (StringUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(UserRegisterStep1Activity.this, "手机号码必须为11位数字",
					Toast.LENGTH_LONG).show();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("smsType", "1"); //短信码类型
		params.put("businessType", "1"); //号码段识别判断
		params.put("type", "1");
		HttpClentLinkNet.getInstants()
				.sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String s = String.valueOf(t);
						if (!StringUtils.isEmpty(s)) {
							JSONObject json;
							try {
								json = new JSONObject(s);
								// Both rt and des must be present; if either is missing, getString
								// throws, the catch only prints the trace, and the user sees
								// nothing.
								String rt = json.getString("rt");
								String des = json.getString("des");
								if("1".equals(rt)){
									toStep2();
								}else{
									DialogShow.showMessage(instants, des);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Covers only network-level failure; a server reply with rt other than 1
						// goes through onSuccess instead.
						Toast.makeText(UserRegisterStep1Activity.this, "发送失败，请重试",
								Toast.LENGTH_LONG).show();
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}
	






	/**
	 * 进入第二步
	 * */
	public void toStep2() {

		// Step 2 copies this number from the checkphone extra into its static phone. This Activity
		// is not finished, so going back from step 2 returns here.
		Intent intent = new Intent(this, UserRegisterStep2Activity.class);
		intent.putExtra("checkphone", reg_phone.getText().toString());
		intent.putExtra("fromstep1", true);
		startActivity(intent);
	}

}
