/*
 * Final registration screen: it takes a nickname, password and sex, merges them with the phone
 * number and optional details passed from earlier steps, and posts everything to the registration
 * URL. Sex and password-visibility taps change a field, then post handler messages 1000 and 1001,
 * whose handling redraws the matching images. The submit tap checks nickname and password lengths
 * before saveUserPassword sends the request. On a success reply, the returned user becomes the
 * app's logged-in user and the main settings screen opens. Back, whether the image or the key,
 * returns to step 2.
 */
package com.dravovel.lhyt.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainSettingActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 第4步
 */
public class UserRegisterStep4Activity extends CActivity implements View.OnClickListener {
    private String phone;
    private EmojiEditText nickName; 
    private EditText passWord;
    
	private UserRegisterStep4Activity instants;
	private ImageView imgBack;
	private TextView reg_step4_but;
	private ImageView man, woman;
	/**
	 * Stays "-1" until a sex is picked here or passed in from step 3, and is sent to the server as
	 * is if neither happens.
	 */
	private String sex = "-1";
	private String name, birth, addr;
	private ImageView pass_see;
	private SettingTopView topView;

	
	/**
	 * Starts false, so the password field begins masked once setPassOpen runs at the end of
	 * LoadFram.
	 */
	private boolean is_pass_see = false;
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout4);
		
		instants = this;
		phone = getIntent().getStringExtra("phone");
		// Step 3, when it comes first, passes what the user filled in there; from step 2 these are
		// absent, so they are sent empty and the sex is the one picked here.
		name = getIntent().getStringExtra("name");
		birth = getIntent().getStringExtra("birth");
		addr = getIntent().getStringExtra("addr");
		String step3Sex = getIntent().getStringExtra("sex");
		if ("0".equals(step3Sex) || "1".equals(step3Sex)) {
			sex = step3Sex;
		}
		
		imgBack = (ImageView) findViewById(R.id.reg4_back_img);
		imgBack.setOnClickListener(this);
		nickName = (EmojiEditText) findViewById(R.id.reg4_name);
		passWord = (EditText) findViewById(R.id.reg4_password);
		reg_step4_but = (TextView) findViewById(R.id.reg_step4_but);
		reg_step4_but.setOnClickListener(this);
		
		man = (ImageView) findViewById(R.id.man);
		man.setOnClickListener(this);
		woman = (ImageView) findViewById(R.id.woman);
		woman.setOnClickListener(this);
		// A sex picked in step 3 shows as picked here.
		if (!"-1".equals(sex)) {
			setSex();
		}
		
		pass_see = (ImageView) findViewById(R.id.pass_see);
		pass_see.setOnClickListener(this);
		// Applies the initial masked state and the matching eye image.
		setPassOpen();
	} 
	
	/**
	 * Any value other than "0" shows woman as picked, so this is only called once sex is "0" or
	 * "1".
	 */
	private void setSex(){
		if(sex.equals("0")){
			man.setImageResource(R.drawable.man_yes);
			woman.setImageResource(R.drawable.woman_no);
		}else{
			man.setImageResource(R.drawable.man_no);
			woman.setImageResource(R.drawable.woman_yes);
		}
	}
	
	private void setPassOpen(){
		if(is_pass_see){
			passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			pass_see.setImageResource(R.drawable.pass_see_yes);
		}else{
			passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
			pass_see.setImageResource(R.drawable.pass_see_no);
		}
	}
	
	/**
	 * Messages run on the looper of the thread that built this handler, which is the UI thread at
	 * field setup, so the redraws happen after the click handler has returned.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				setSex();
				break;
			case 1001:
				setPassOpen();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void setId() {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pass_see:
			// The flag is flipped before message 1001 is posted, so the redraw shows the new
			// state.
			if(is_pass_see){
				is_pass_see = false;
			}else{
				is_pass_see = true;
			}
			handler.sendEmptyMessage(1001);
			break;
		case R.id.reg4_back_img:
			Intent intentRegist = new Intent(this, UserRegisterStep2Activity.class);
			startActivity(intentRegist);
			finish();
			break;
		case R.id.man:
			sex = "0";
			handler.sendEmptyMessage(1000);
			break;
		case R.id.woman:
			sex = "1";
			handler.sendEmptyMessage(1000);
			break;
		case R.id.reg_step4_but:
			String str1 = nickName.getText().toString();
			try {
				// Same byte count as in step 3: the nickname is measured in GB2312 bytes, so three
				// Chinese characters make 6, the shortest allowed. The password below is measured
				// in chars.
				str1 = new String(str1.getBytes("GB2312"), "iso-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int lenth1 = str1.length();

			if (lenth1 < 6 || lenth1 > 16) {
				DialogShow.showMessage(this, "昵称长度为6-16个字符");
			} else {
				int pssswordLength = passWord.getText().toString().length();
				if (pssswordLength < 6 || pssswordLength > 20) {
					DialogShow.showMessage(this, "密码长度为6-20位字母、数字和符号");
				} else {
					saveUserPassword();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Only the first back event acts; repeats from a held key go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				Intent intentRegist = new Intent(this, UserRegisterStep2Activity.class);
				startActivity(intentRegist);
				finish();
				res = true;
		}else{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	/**
	 * 检测用户输入是否符合规范
	 */
	public int checkInput() {
		// Each later failing check overwrites result, so password codes 4 to 6 win over nickname
		// codes 1 to 3, and 0 means both passed. A 3-byte nickname with a 4-char password returns
		// 4.
		int result = 0;
		if (nickName.getText() != null) {
			String str = nickName.getText().toString();
			try {
				str = new String(str.getBytes("GB2312"), "iso-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int lenth = str.length();
			if (lenth < 6)
				result = 1;
			if (lenth > 16)
				result = 2;
		} else {
			result = 3;
		}
		if (passWord.getText() != null) {
			
			if (passWord.getText().toString().length() < 6) 
				result = 4;
			if (passWord.getText().toString().length() > 20) 
				result = 5;
		} else {
			result = 6;
		}
		return result;
	}
	
	public void saveUserPassword() {
		// name, birth and address fall back to "" when their extras were absent; sex is sent as
		// held, "-1" if never picked.
		String url = HttpClentLinkNet.getInstants().getRegUserInfoURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", passWord.getText().toString());
		params.put("nickName", nickName.getText().toString());
		//tips:注册时完善头像信息为空
		params.put("icon", "");
		//tips:注册时完善姓名信息（第3步所填，没有则为空）
		params.put("name", name == null ? "" : name);
		//tips:注册时完善性别信息
		params.put("sex", sex);
		//tips:注册时完善生日信息（第3步所填，没有则为空）
		params.put("birthday", birth == null ? "" : birth);
		//tips:注册时完善地址信息（第3步所填，没有则为空）
		params.put("address", addr == null ? "" : addr);
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
		}

		@Override
		public void onSuccess(Object t) {
			String response = String.valueOf(t);
			// An empty reply is ignored without any message to the user.
			if(!StringUtils.isEmpty(response)){
				try {
					JSONObject json = new JSONObject(response);
					// getString throws when rt, des or con is missing; the catch only prints the
					// stack trace, so the user sees nothing.
					String rt = json.getString("rt");
					String des = json.getString("des");
					String con = json.getString("con");
					if ("1".equals(rt)) {
						// con is parsed as a JSON list of users and only the first is used; an
						// empty list leaves the screen as it is.
						List<UserMode> usermodes = new Gson().fromJson(con, new  TypeToken<List<UserMode>>() {}.getType());
						if (usermodes != null && usermodes.size() > 0) {							
							// These shared globals mark the app as logged in with the new account.
							Constants.userMode = usermodes.get(0);
							Constants.isLogin = true;
							
							SharePreferenceDataUtil.setSharedStringData(UserRegisterStep4Activity.this, "loginphone", Constants.userMode.getPhone());
							//判断用户是否选择了自动登录
							boolean openKey = SharePreferenceDataUtil.getSharedBooleanData(UserRegisterStep4Activity.this, "isautologin");
							// The phone is always stored, but the password only when the
							// isautologin flag is set.
							if(openKey){
								SharePreferenceDataUtil.setSharedStringData(UserRegisterStep4Activity.this, "loginpassword", passWord.getText().toString());
							}
							Intent intent = new Intent();
							intent.putExtra("TAG", "0");
							intent.setClass(UserRegisterStep4Activity.this, MainSettingActivity.class);
							startActivity(intent);
							finish();
						}
					}else{
						DialogShow.showMessage(instants,des);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Any request failure shows a retry message and leaves the entered data in place.
			DialogShow.showMessage(UserRegisterStep4Activity.this, "发送失败，请重试");
			super.onFailure(t, errorNo, strMsg);
		}
	});
	}

}
