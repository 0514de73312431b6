package com.dravovel.lhyt.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A speaker box's password: set, shown as set, checked, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class DevicePasswordRequestTest {

	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private final Context cxt = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// CheckPassWordUtil takes the device id from the "devid" preference, so it must match the
		// "box1" the direct posts send.
		SharePreferenceDataUtil.setSharedStringData(cxt, "devid", "box1");
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Returns the rt of an answer about box1, for the activation, set and cancel URLs alike.
	 */
	private String rt(String url) throws Exception {
		return PwdParseDataUtil.paraseActivationResult(Backend.post(url, "deviceId", "box1")).get("rt");
	}

	private String check(String pwd) throws Exception {
		final AtomicReference<String> result = new AtomicReference<String>();
		CheckPassWordUtil.getInstance(cxt, pwd).setCallback(new CheckPassWordUtil.CheckPwdCallBack() {
			@Override
			public void checkPwd(String r, String p) {
				result.set(r);
			}
		});
		// The result arrives through the callback, so it is taken from the reference.
		return Backend.await(result);
	}

	@Test
	public void aPasswordIsSetCheckedAndCleared() throws Exception {
		// rt "0" means no password is set; the check then answers "3", a wrong password "2" and
		// the right one "1".
		assertEquals("0", rt(net.getActivationPath()));
		assertEquals("3", check("1234"));
		assertEquals("1", PwdParseDataUtil.paraseActivationResult(Backend.post(net.getSettingPwdUrl(),
				"deviceId", "box1", "pass", "1234")).get("rt"));
		assertEquals("1", rt(net.getActivationPath()));
		assertEquals("2", check("0000"));
		assertEquals("1", check("1234"));
		assertEquals("1", rt(net.getPwdCancelUrl()));
		assertEquals("0", rt(net.getActivationPath()));
	}
}
