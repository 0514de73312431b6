/*
 * Handles phone-and-password login and WeChat login, and opens the registration and
 * password-recovery screens. LoadFram prefills the phone from "loginphone" and the checkbox from
 * "isautologin", then registers the WeChat API that onClick uses to request authorisation. The
 * authorisation result comes back through the static resps, which onResume reads once and passes
 * to weixinLogin. Both login paths end in loginSuccess, which sets Constants.userMode and
 * Constants.isLogin. onResume closes the page as soon as those show a logged-in user.
 */
package com.dravovel.lhyt.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.findpassword.FindPasswordStep1Activity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.RecodeUserInfoActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.register.UserRegisterStep1Activity;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：手机号和密码登录（与启动时的自动登录同一请求），可选自动登录；进入注册和找回密码；
 * 微信登录。登录成功后关闭本页。
 */
public class LoginsActivity extends CActivity implements View.OnClickListener {

	/** 微信授权的结果，由 WXEntryActivity 交来 */
	public static BaseResp resps;

	private EditText phoneEdit;
	private EditText passwordEdit;
	private CheckBox autoLoginBox;
	private IWXAPI api;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.login_activity);
		phoneEdit = (EditText) findViewById(R.id.login_user_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		autoLoginBox = (CheckBox) findViewById(R.id.auto_login_checkbox);
		autoLoginBox.setChecked(SharePreferenceDataUtil.getSharedBooleanData(this, "isautologin"));
		String phone = SharePreferenceDataUtil.getSharedStringData(this, "loginphone");
		if (StringUtils.isNotEmpty(phone)) {
			phoneEdit.setText(phone);
		}
		findViewById(R.id.login_back_img).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
		findViewById(R.id.user_register).setOnClickListener(this);
		findViewById(R.id.weixin_login).setOnClickListener(this);
		// The API is registered here so that sendReq in onClick can be used later.
		api = WXAPIFactory.createWXAPI(this, Constants.APPID);
		api.registerApp(Constants.APPID);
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
		// 注册或找回密码后已登录，本页不再需要
		if (Constants.isLogin && Constants.userMode != null) {
			finish();
			return;
		}
		// 微信授权成功后，用授权的微信用户登录
		BaseResp resp = resps;
		// Cleared before use, so each response is handled only once, even if onResume runs again.
		resps = null;
		// Only a successful authorisation that carries an openId starts a login; cancelled or
		// denied responses are dropped without a message.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && StringUtils.isNotEmpty(resp.openId)) {
			weixinLogin(resp.openId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_img:
			finish();
			break;
		case R.id.login_btn:
			// The phone is trimmed but the password is not, so spaces in a password are sent as
			// typed.
			login(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString());
			break;
		case R.id.forget_pwd_btn:
			startActivity(new Intent(this, FindPasswordStep1Activity.class));
			break;
		case R.id.user_register:
			startActivity(new Intent(this, UserRegisterStep1Activity.class));
			break;
		case R.id.weixin_login:
			// A WeChat support level below TIMELINE_SUPPORTED_VERSION, including none at all, is
			// reported as WeChat not being installed.
			if (api.getWXAppSupportAPI() < Constants.TIMELINE_SUPPORTED_VERSION) {
				DialogShow.dialogShow3(this, "提示", "未安装微信", null);
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "lhyt_login";
			api.sendReq(req);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录，请求和结果处理同启动时的自动登录；选了自动登录时保存密码，否则清除已存的密码。
	 */
	private void login(String phone, final String password) {
		// Only the length is checked: the trimmed phone must be exactly 11 characters.
		if (StringUtils.isEmpty(phone) || phone.length() != 11) {
			DialogShow.showMessage(this, "手机号码必须为11位数字");
			return;
		}
		if (StringUtils.isEmpty(password)) {
			DialogShow.showMessage(this, "请输入密码");
			return;
		}
		// The wait dialog is shown only when none is already open; both callbacks close it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "登录中...");
		}
		String url = HttpClentLinkNet.getInstants().getLoginUrl();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// This default is replaced by the answer's "des" whenever one is present, so a
				// refused login shows the server's own message.
				String des = "登录失败";
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					try {
						JSONObject cp = new JSONObject(t.toString());
						des = cp.optString("des", des);
						// A login succeeds only when rt is "1" and con holds at least one user. A
						// missing rt or con throws JSONException, which is caught, and the message
						// is then shown.
						if ("1".equals(cp.getString("rt")) && loginSuccess(cp.getString("con"))) {
							boolean autoLogin = autoLoginBox.isChecked();
							SharePreferenceDataUtil.setSharedBooleanData(LoginsActivity.this, "isautologin", autoLogin);
							// With auto login off, an empty string overwrites any password saved
							// earlier.
							SharePreferenceDataUtil.setSharedStringData(LoginsActivity.this, "loginpassword", autoLogin ? password : "");
							// The page closes only on success; every other path falls through to
							// the message below.
							finish();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DialogShow.showMessage(LoginsActivity.this, des);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(LoginsActivity.this, "登录失败，请检查网络");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 取 con 中的第一个用户为当前登录用户，并记下手机号；没有用户时返回 false。
	 */
	private boolean loginSuccess(String con) {
		// The con string is parsed by Gson as a JSON array of UserMode.
		List<UserMode> list = new Gson().fromJson(con, new TypeToken<List<UserMode>>() {
		}.getType());
		if (list == null || list.size() == 0) {
			return false;
		}
		// Only the first user in the list becomes the current user.
		Constants.userMode = list.get(0);
		Constants.isLogin = true;
		SharePreferenceDataUtil.setSharedStringData(this, "loginphone", Constants.userMode.getPhone());
		return true;
	}

	/**
	 * 微信登录，请求同启动时的微信自动登录：已绑定的微信用户直接登录，否则去完善资料。
	 */
	private void weixinLogin(final String openId) {
		String url = HttpClentLinkNet.getInstants().getWeChatBean();
		AjaxParams params = new AjaxParams();
		params.put("weixinId", openId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// A null answer leaves the page as it is, with no message.
				if (t == null) {
					return;
				}
				MyLog.i("server_port", "微信登录结果>>>" + t);
				try {
					JSONObject jso = new JSONObject(t.toString());
					// Any answer other than rt "1" with at least one user, including an empty
					// list, is treated as an unbound WeChat account.
					if ("1".equals(jso.optString("rt")) && jso.has("con") && loginSuccess(jso.getString("con"))) {
						// The openId is saved only after a successful WeChat login.
						SharePreferenceDataUtil.setSharedStringData(LoginsActivity.this, "openId", openId);
						finish();
					} else {
						// Passes the openId on for the profile screen and closes this page, so
						// going back does not return here.
						Intent intent = new Intent(LoginsActivity.this, RecodeUserInfoActivity.class);
						intent.putExtra("openid", openId);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					// If the answer cannot be read, the page stays open and shows nothing.
					e.printStackTrace();
				}
			}
		});
	}
}
