package com.dravovel.lhyt.mycloudbox;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 旧的个人中心登录页留下的部分：WXEntryActivity 把微信的应答交到这里。现在的登录页是
 * login.LoginsActivity，它读的是自己的 resps。
 */
public class LoginActivity extends Activity {

	/** 微信最近一次的应答 */
	public static BaseResp resps;
}
