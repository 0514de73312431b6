/*
 * Receives a head-image URL, nickname, sex, openid and birthday as intent extras and shows them. A
 * background thread downloads the head image and posts message 1000 to mHandler, which scales and
 * rounds the image on the UI thread. The user enters a phone number and an address and can pick a
 * birthday in a date dialog that writes back to the birthday text. On finish the phone length is
 * checked, then all fields are posted; a "1" result stores the returned user as logged in, saves
 * the openid in shared preferences and opens MainSettingActivity.
 */
package com.dravovel.lhyt.mycloudbox;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageGetFromHttp;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.main1.MainSettingActivity;
import com.dravovel.lhyt.util.DimenUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次使用微信登录，保存用户信息
 */
public class RecodeUserInfoActivity extends CActivity implements View.OnClickListener {
	private ImageView wxUserImg;
	private ImageView my_cloudbox_back_img;
	private String headImgUrl;
	private String nickName;
	private String openid;
	private String address;
	private String birthday;
	private String phone;
	private ImageView finishBtn;
	private EditText userPhone;
	private EditText userAddress;
	private TextView userBirthday;
	private TextView wxUserName;
	private TextView userSex;
	/**
	 * Written by the download thread before it posts message 1000 and read only in the handler; it
	 * can still be null there.
	 */
	private Bitmap bitmap = null;
	public RegUserInfo userReg;
	/**
	 * Read from the strSex extra with 0 as the default; only setIntent uses it, while
	 * requestPerfect reads sex from the userSex text.
	 */
	private int sex;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// When no bitmap arrived, the image view keeps its current picture.
				if (bitmap != null) {
					int widht = DimenUtils.getScreenWidth(RecodeUserInfoActivity.this);
					// Both sizes scale against a 480-pixel-wide screen with integer math: width
					// 480 gives radius 100 and side 120, width 720 gives 150 and 180.
					int roundPx = widht * 100 / 480;
					int zoomImgLen = widht * 120 / 480;
					wxUserImg.setImageBitmap(MyCloudBoxMainActivity.toRoundCorner(
							MyCloudBoxMainActivity.zoomImage(bitmap, zoomImgLen, zoomImgLen), roundPx));
				}
				break;
			}
		}
	};

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.recode_user_info);
		Intent intent = getIntent();
		headImgUrl = intent.getStringExtra("headimgurl");
		nickName = intent.getStringExtra("nickname");
		sex = intent.getIntExtra("strSex", 0);
		openid = intent.getStringExtra("openid");
		birthday = intent.getStringExtra("birthday");
		wxUserName = (TextView) findViewById(R.id.userName);
		if (nickName != null) {
			wxUserName.setText(nickName);
		}
		userSex = (TextView) findViewById(R.id.userSex);
		wxUserImg = (ImageView) findViewById(R.id.wxUserImg);
		finishBtn = (ImageView) findViewById(R.id.finishBtn);
		userPhone = (EditText) findViewById(R.id.userPhone);
		userBirthday = (TextView) this.findViewById(R.id.userBirthday);
		// A birthday passed in is shown at once and later read back from this text view.
		if (!StringUtils.isEmpty(birthday)) {
			userBirthday.setText(birthday);
		}
		userBirthday.setOnClickListener(this);
		userAddress = (EditText) findViewById(R.id.userAddress);
		my_cloudbox_back_img = (ImageView) findViewById(R.id.my_cloudbox_back_img);
		my_cloudbox_back_img.setOnClickListener(this);

		// Without a URL no thread starts, so message 1000 is never sent.
		if (headImgUrl != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					ImageLoader.getInstance(RecodeUserInfoActivity.this);
					bitmap = ImageGetFromHttp.downloadBitmap(headImgUrl);
					Message msg = new Message();
					msg.what = 1000;
					// Sent even when the download yields null, because the handler does the null
					// check.
					mHandler.sendMessage(msg);
				}
			}).start();
		}
		finishBtn.setOnClickListener(this);
	}

	@Override
	protected void setId() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_cloudbox_back_img:
			finish();
			break;

		case R.id.userBirthday:
			Dialog dialog = showSetDate();
			dialog.setTitle("");
			dialog.show();
			break;
		case R.id.finishBtn:
			userInfoPerfect();
			break;
		}

	}

	private void userInfoPerfect() {
		this.phone = userPhone.getText().toString().trim();
		// The birthday is taken from the displayed text, so a picked date or a prefilled extra is
		// what gets sent.
		this.birthday = userBirthday.getText().toString().trim();
		this.address = userAddress.getText().toString().trim();

		// Empty input and wrong length get the same toast; only the trimmed length is tested, so
		// for example a 10-character entry is rejected and nothing is posted.
		if (StringUtils.isEmpty(this.phone)) {
			Toast.makeText(RecodeUserInfoActivity.this, "手机号码必须为11位数字", Toast.LENGTH_LONG).show();
		} else if (!(this.phone.length() == 11)) {
			Toast.makeText(RecodeUserInfoActivity.this, "手机号码必须为11位数字", Toast.LENGTH_LONG).show();
		} else {
			requestPerfect();
		}

	}

	/**
	 * 提交用户信息，成功后保存登录状态并跳转
	 */
	public void requestPerfect() {
		String url = HttpClentLinkNet.getInstants().getWeChatNoInfo();
		AjaxParams params = new AjaxParams();
		params.put("weixinId", openid);
		params.put("phone", phone);
		params.put("nickName", nickName);
		params.put("icon", headImgUrl);
		params.put("name", nickName);
		// Sex comes from the displayed label: the female label sends "1" and any other text sends
		// "0".
		if (this.userSex.getText().toString().trim().equals("女")) {
			params.put("sex", "1");
		} else {
			params.put("sex", "0");
		}
		params.put("birthday", birthday);
		params.put("address", address);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// A null body counts as failure; onFailure only calls the superclass and shows
				// nothing.
				if (t == null) {
					Toast.makeText(RecodeUserInfoActivity.this, "信息完善失败", Toast.LENGTH_LONG).show();
					return;
				}

				String js = t.toString();
				JSONObject cp;
				try {
					cp = new JSONObject(js);

					// Each of these getString calls throws if its key is missing, and the catch
					// below only prints the trace, so the user sees no message.
					String rt = cp.getString("rt");
					String msgStr = cp.getString("con");
					String desnStr = cp.getString("des");

					if ("1".equals(rt)) {
						Gson gson = new Gson();
						// 转换json
						Type type = new TypeToken<List<UserMode>>() {
						}.getType();
						// "con" is expected to hold a JSON array of UserMode; the first element
						// becomes the logged-in user.
						List<UserMode> list = gson.fromJson(msgStr, type);
						if (list != null && list.size() > 0) {
							Constants.userMode = list.get(0);
							Constants.isLogin = true;
							SharePreferenceDataUtil.setSharedStringData(RecodeUserInfoActivity.this, "openId",
									openid);
						}
						// An empty or null list still navigates on, but without setting the login
						// state or saving the openid.
						Intent intent = new Intent();
						intent.putExtra("TAG", "1");
						intent.setClass(RecodeUserInfoActivity.this, MainSettingActivity.class);
						RecodeUserInfoActivity.this.startActivity(intent);
						// Finishing here keeps Back from returning to this form after a successful
						// save.
						RecodeUserInfoActivity.this.finish();
					} else {
						Toast.makeText(RecodeUserInfoActivity.this, desnStr, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 设置意图
	public void setIntent() {
		// Builds a UserMode from this screen's fields, marks the app logged in and opens
		// MyCloudBoxMainActivity with CLEAR_TOP. Unlike requestPerfect, it does not set
		// Constants.userMode.
		Intent intt = new Intent();
		intt.setClass(RecodeUserInfoActivity.this, MyCloudBoxMainActivity.class);
		Bundle bundle = new Bundle();
		UserMode userMode = new UserMode();
		userMode.setNickName(this.nickName);
		userMode.setIcon(this.headImgUrl);
		userMode.setPhone(this.phone);
		userMode.setSex(String.valueOf(this.sex));
		userMode.setAddress(this.address);
		userMode.setBirthday(this.birthday);
		Constants.isLogin = true;
		bundle.putSerializable("userMode", userMode);
		intt.putExtras(bundle);
		intt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RecodeUserInfoActivity.this.startActivity(intt);
	}

	/**
	 * 设置日期
	 */
	public Dialog showSetDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Expects year-month-day split by dashes; the month is lowered by one because
		// DatePickerDialog months start at 0, so a stored month 5 opens at index 4.
		if (StringUtils.isNotEmpty(birthday)) {
			String[] strArr = birthday.split("-");
			year = Integer.valueOf(strArr[0]);
			month = Integer.valueOf(strArr[1]) - 1;
			day = Integer.valueOf(strArr[2]);
		}

		return new DatePickerDialog(RecodeUserInfoActivity.this, onDateSetListener, year, month, day);
	}

	// 日期设置监听器
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuffer sb = new StringBuffer();

			// The picker's zero-based month is raised by one and month and day are zero-padded, so
			// month index 4 and day 7 give "-05-07" after the year.
			sb.append(String.format("%d-%02d-%02d", view.getYear(), view.getMonth() + 1, view.getDayOfMonth()));
			userBirthday.setText(sb);
			// Updating the field makes the dialog reopen at the picked date.
			birthday = sb.toString();
		}
	};
}
