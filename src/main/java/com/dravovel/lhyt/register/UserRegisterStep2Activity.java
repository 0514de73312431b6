/*
 * Second registration screen. The user can request a new code for the phone, which starts a
 * 60-tick resend countdown, and can submit the received code for checking. On success it opens
 * UserRegisterStep4Activity with the number. The countdown runs on a java.util.Timer whose
 * ResendCountdownTask decrements count and posts message 210 or 211 to handler, which updates
 * reg2_check on the main thread. reg2_check's focusable flag doubles as the "may request a code"
 * state: startCount clears it and message 211 sets it again, while message 212 shows a failed
 * check's des.
 */
package com.dravovel.lhyt.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;
import com.dravovel.lhyt.view.SettingTopView.SetCallBack;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册第二步
 * */
public class UserRegisterStep2Activity extends CActivity implements
		OnClickListener {

	private SettingTopView topView;

	private EditText re_phones;
	private EditText reg2_check_num;
	private TextView reg2_check;
	private TextView reg_step2_but;

	private Activity activity;
	/**
	 * Static so the number survives across instances; set from step 1's number and when the
	 * user requests a code on this screen.
	 */
	public static String phone = "";

	private Timer timer;// 倒计时器
	/**
	 * Seconds left before a new code may be requested; written by startCount and by the timer
	 * thread, and read by handler for the label.
	 */
	private int count = 0;

	/**
	 * Failure text from the last code check, kept so handler can show it for message 212.
	 */
	private String des;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout2);
		activity = this;

		reg2_check_num = (EditText) findViewById(R.id.reg2_check_num);
		reg2_check = (TextView) findViewById(R.id.reg2_check);
		reg2_check.setOnClickListener(this);
		reg2_check.setFocusable(true);// 默认可点击获取验证码
		reg_step2_but = (TextView) findViewById(R.id.reg_step2_but);
		reg_step2_but.setOnClickListener(this);
		re_phones = (EditText) findViewById(R.id.re_phones);
		if (getIntent().hasExtra("checkphone")) {
			// Without the extra, the static phone left by an earlier instance or request is kept
			// and shown.
			phone = getIntent().getStringExtra("checkphone");
		}
		re_phones.setText(phone);

		// 标题
		topView = (SettingTopView) findViewById(R.id.reg2_top_view);
		topView.setTitleStr("注册");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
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
		case R.id.reg2_check:
			// Not focusable means a countdown is running, so the request is refused with a toast.
			if (reg2_check.isFocusable()) {
				if (re_phones.getText() == null) {
					DialogShow.showMessage(this, "请输入手机号！");
				} else {
					phone = re_phones.getText().toString();
					if (!StringUtils.isEmpty(phone)) {

						if (StringUtils.isEmpty(phone) || phone.length() != 11) {
							Toast.makeText(UserRegisterStep2Activity.this,
									"手机号码必须为11位数字", Toast.LENGTH_LONG).show();
							return;
						} else {
							sendGetCheckNum();
						}

					} else {
						DialogShow.showMessage(this, "请输入正确手机号！");
					}
				}
			} else {
				Toast.makeText(UserRegisterStep2Activity.this, "倒计时还未结束",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.reg_step2_but:

			if (reg2_check_num.getText() == null) {
				DialogShow.showMessage(this, "请输入验证码！");
			} else {
				String checkNum = reg2_check_num.getText().toString();
				if (!StringUtils.isEmpty(checkNum)) {
					sendCheckNum();
				} else {
					DialogShow.showMessage(this, "请输入验证码！");
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 * */
	public void sendGetCheckNum() {

		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		AjaxParams params = new AjaxParams();
		// This is the static phone, just set from re_phones in onClick.
		params.put("phone", phone);
		params.put("smsType", "1"); // 短信码类型
		params.put("businessType", "1");
		params.put("type", "1");

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String s = String.valueOf(t);
						if (!StringUtils.isEmpty(s)) {
							boolean r = UserRegisterParseUtil
									.parseSendPhoneResult(s);
							// Any other outcome, including rt other than 1 or unparseable JSON,
							// shows the already-registered message, and no countdown starts.
							if (r) {
								startCount();
							} else {
								DialogShow.showMessage(activity, "你的手机号已注册！");
							}
						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogShow.showMessage(activity, "发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 校验验证码
	 * */
	public void sendCheckNum() {

		String url = HttpClentLinkNet.getInstants().getCheckNumURL();
		AjaxParams params = new AjaxParams();
		// Sends the stored phone, not re_phones' current text, so editing the field after
		// requesting a code does not change which number is checked.
		params.put("phone", phone);
		params.put("code", reg2_check_num.getText().toString());
		params.put("smsType", "1");
		params.put("businessType", "1");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {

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
								String rt = json.getString("rt");
								// des is read before rt is checked, so a reply without des throws
								// and the screen neither advances nor shows an error.
								des =  json.getString("des");
								if("1".equals(rt)){
									toStep3();
								}else{
									Message msg = new Message();
									msg.what = 212;
									// Routed through handler so the dialog is shown from
									// handleMessage; des already holds the text.
									handler.sendMessage(msg);
								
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
						DialogShow.showMessage(activity, "发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	public void toStep3() {
		// Opens UserRegisterStep4Activity and finishes this screen, so going back from there
		// returns to step 1 when this screen was opened from it.
		Intent intent = new Intent(this, UserRegisterStep4Activity.class);
		intent.putExtra("phone", phone);
		startActivity(intent);
		finish();
	}

	/**
	 * 倒数计时
	 */
	@SuppressLint("ResourceAsColor")
	public void startCount() {

		reg2_check.setTextColor(getResources().getColor(R.color.c_999999));
		reg2_check.setFocusable(false);

		// Cancels an earlier countdown so two tasks never decrement count at the same time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 倒计时60秒，一次1秒
		count = 60;
		timer = new Timer();
		// With delay 0 and period 1000 ms, the first run turns 60 into 59 at once and shows
		// "59秒后可重发". The sixtieth run, about 59 s later, reaches 0 and posts 211.
		timer.schedule(new ResendCountdownTask(), 0, 1000);
	}

	/**
	 * 处理倒计时刷新与校验失败提示
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 210) {
				reg2_check.setText(count + "秒后可重发");
			} else if (msg.what == 211) {
				// 设置背景图片和文字颜色，恢复可点击
				reg2_check.setBackgroundResource(R.drawable.check_num_bg1);
				reg2_check.setTextColor(getResources().getColor(
						R.color.reg_step2_word_color));
				reg2_check.setText("重发验证码");
				reg2_check.setFocusable(true);// 可点击获取验证码
				// Stops the ticks; otherwise count would drop below 0, never reach 0 again, and
				// 210 would be posted every second.
				timer.cancel();
			}else if(msg.what == 212){
				DialogShow.showMessage(activity, des);
			}

		};
	};

	/**
	 * 倒数
	 */
	public class ResendCountdownTask extends TimerTask {

		@Override
		public void run() {

			// Runs on the Timer thread, so it only posts messages and leaves all view changes to
			// handler.
			count--;
			if (count == 0) {
				handler.sendEmptyMessage(211);
			} else {
				handler.sendEmptyMessage(210);
			}
		}

	}

}
