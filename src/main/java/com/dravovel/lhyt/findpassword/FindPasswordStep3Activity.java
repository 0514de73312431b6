/*
 * Final step of password recovery: takes the phone number passed in the launching Intent, checks
 * the new password's length, and posts phone and password to the reset URL. A reply is JSON whose
 * "rt" field decides the outcome: "1" means success, and then "con" holds a JSON array of users.
 * On success the first user becomes the logged-in user in Constants, and its phone is saved in
 * shared preferences. The password is saved only when the auto-login preference is on, after which
 * the main cloud-box screen opens and this screen closes. Any other reply shows its "des" text; a
 * network failure or a malformed reply shows a retry message.
 */
package com.dravovel.lhyt.findpassword;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.MyCloudBoxMainActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第三步：设置新密码
 */
public class FindPasswordStep3Activity extends CActivity implements View.OnClickListener {
	/**
	 * Set to this activity in LoadFram so the anonymous HTTP callbacks can pass it to DialogShow
	 * as the context.
	 */
	private FindPasswordStep3Activity instants;
	private EditText fp3_password;
	private ImageView fp3_step3_but;
	private ImageView backImg;
	/**
	 * Read from the "phone" extra; it is the only key that tells the server which account to
	 * reset.
	 */
	private String phone;
	private String userId;

	@Override
	protected void InitView() {

	}

	@Override
	protected void setId() {

	}

	@Override
	protected void LoadFram() {
		instants = this;
		setContentView(R.layout.findpassword_layout3);
		phone =getIntent().getStringExtra("phone");
		if(Constants.userMode!=null){
			userId = Constants.userMode.getId();
		}
		fp3_password=(EditText)findViewById(R.id.fp3_password);
		fp3_step3_but=(ImageView)findViewById(R.id.fp3_step3_but);
		fp3_step3_but.setOnClickListener(this);
		backImg=(ImageView)findViewById(R.id.fp3_back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fp3_back_img:
				finish();
				break;
			case R.id.fp3_step3_but:
				// checkInput returns 0 for valid, 1 for too short, 2 for too long and 3 for no
				// text; only 0 sends a request, the others show a message and stay on screen.
				switch (checkInput()) {
					case 0:
						savePassword();
						break;
					case 1:
						DialogShow.showMessage(this, "密码长度不够");
						break;
					case 2:
						DialogShow.showMessage(this, "密码长度太长");
						break;
					case 3:
						DialogShow.showMessage(this, "请输入密码");
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	public int checkInput(){
		int result=0;
		// A length below 6 gives 1 and above 20 gives 2, so for example "abc" gives 1, a
		// 25-character entry gives 2, and 6 to 20 characters give 0.
		if (fp3_password.getText() != null) {
			if (fp3_password.getText().toString().length() < 6) {
				result=1;
			}
			if (fp3_password.getText().toString().length()>20){
				result=2;
			}
		}else{
			result=3;
		}
		return result;
	}

	public void savePassword(){
		String url = HttpClentLinkNet.getInstants().getResetPasswordURL();
		AjaxParams params = new AjaxParams();
		params.put("phone",phone);
		// The password is read from the field at send time, so it is not kept in a field of the
		// activity.
		params.put("password",fp3_password.getText().toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// An empty reply skips all parsing, so the user sees no message and stays on this
				// screen.
				String result = String.valueOf(t);
				if (!StringUtils.isEmpty(result)) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						// getString throws JSONException when a key is absent, so a reply missing
						// any of "rt", "des" or "con" lands in the catch and shows the retry
						// message.
						String backResult = json.getString("rt");
						String backDescription = json.getString("des");
						String content = json.getString("con");
						if ("1".equals(backResult)) {
							Gson gson = new Gson();
							// "con" is itself a JSON string that Gson turns into a list; if the
							// list is empty nothing happens and the screen stays open.
							List<UserMode> list = gson.fromJson(content, new TypeToken<List<UserMode>>() {
							}.getType());
							if (list != null && list.size() > 0) {
								Constants.userMode = list.get(0);
								Constants.isLogin = true;
								SharePreferenceDataUtil.setSharedStringData(FindPasswordStep3Activity.this, "loginphone",
										Constants.userMode.getPhone());
								/**
								 * 是否需要自动登录，如果是，保存登录信息
								 */
								boolean isAutoLogin = SharePreferenceDataUtil.getSharedBooleanData(FindPasswordStep3Activity.this, "isautologin");
								if (isAutoLogin) {
									// The field is read again here, which is why the field must
									// still hold the value that was sent.
									SharePreferenceDataUtil.setSharedStringData(FindPasswordStep3Activity.this, "loginpassword",
											fp3_password.getText().toString());
								}
								Intent intent = new Intent(FindPasswordStep3Activity.this, MyCloudBoxMainActivity.class);
								// CLEAR_TOP removes the activities above an existing main screen
								// instance, so the recovery steps are not left behind it.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						} else {
							DialogShow.showMessage(instants, backDescription);
						}
					} catch (JSONException e) {
						DialogShow.showMessage(instants, "发送失败，请重试");
						e.printStackTrace();
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogShow.showMessage(instants, "发送失败，请重试");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Needs Constants.userMode to be set already, or getPhone is called on null.
	 */
	public void toLogin(){
		SharePreferenceDataUtil.setSharedStringData(this, "loginphone", Constants.userMode.getPhone());
		Intent intent = new Intent(this, MyCloudBoxMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
