/*
 * Runs the registration, login and password-reset requests against a fresh Backend, with the user
 * state in Constants cleared before each test. sendSms and checkCode post the SMS request and the
 * code check for a business type: "1" when registering and "2" when finding the password. register
 * chains those two with the user-info post, using the code the backend issued. login returns the
 * user from a successful answer's con array.
 */
package com.dravovel.lhyt.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.findpassword.FindPasswordParseUtil;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.player.MD5Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, log in and find the password, through the requests and parsers the screens use. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

	private static final String PHONE = "13800000001";
	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		Constants.userMode = null;
		Constants.isLogin = false;
	}

	@After
	public void stop() {
		backend.stop();
	}

	private String sendSms(String businessType) throws Exception {
		// The business type is sent twice, under both businessType and type.
		return Backend.post(net.getCheckPhoneURL(), "phone", PHONE, "smsType", "1", "businessType", businessType,
				"type", businessType);
	}

	private String checkCode(String code, String businessType) throws Exception {
		return Backend.post(net.getCheckNumURL(), "phone", PHONE, "code", code, "smsType", "1",
				"businessType", businessType);
	}

	private void register(String password) throws Exception {
		assertTrue(UserRegisterParseUtil.parseSendPhoneResult(sendSms("1")));
		// backend.server.getSmsCode reads the code the backend issued for this phone, so the check
		// gets the right code.
		assertTrue(UserRegisterParseUtil.parseCheckNumResult(checkCode(backend.server.getSmsCode(PHONE), "1")));
		assertTrue(UserRegisterParseUtil.parseSaveUserInfoResult(Backend.post(net.getRegUserInfoURL(), "phone", PHONE,
				"password", password, "nickName", "Tester", "icon", "", "name", "", "sex", "0", "birthday", "",
				"address", "")));
	}

	/** The user StartActivity.login takes from the answer, or null when rt is not "1". */
	private UserMode login(String password) throws Exception {
		JSONObject answer = new JSONObject(Backend.post(net.getLoginUrl(), "phone", PHONE, "password", password));
		if (!"1".equals(answer.getString("rt"))) {
			return null;
		}
		// The TypeToken subclass keeps the List<UserMode> type at run time, which Gson needs to
		// build UserMode objects rather than maps.
		List<UserMode> users = new Gson().fromJson(answer.getString("con"), new TypeToken<List<UserMode>>() {
		}.getType());
		return users.get(0);
	}

	@Test
	public void aNumberRegistersWithItsSmsCodeAndThenLogsIn() throws Exception {
		assertTrue(UserRegisterParseUtil.parseSendPhoneResult(sendSms("1")));
		assertFalse("a wrong code", UserRegisterParseUtil.parseCheckNumResult(checkCode("x", "1")));
		// Constants.userMode was cleared in start, so the values checked next must have been set
		// during registration.
		register("secret");
		assertEquals(PHONE, Constants.userMode.getPhone());
		assertEquals("Tester", Constants.userMode.getNickName());
		// The settings screen checks the old password against the user's MD5 digest.
		assertEquals(MD5Util.MD5("secret"), Constants.userMode.getPassword());
		// A second registration SMS is refused once the number is taken.
		assertFalse("the number is taken", UserRegisterParseUtil.parseSendPhoneResult(sendSms("1")));
		// A wrong password gives an rt other than "1", so login returns null.
		assertEquals(null, login("wrong"));
		assertEquals("Tester", login("secret").getNickName());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// Asking for a reset code for a number that is not registered is refused.
		assertFalse("not registered yet", FindPasswordParseUtil.parseSendPhoneResult(sendSms("2")));
		register("old");
		assertTrue(FindPasswordParseUtil.parseSendPhoneResult(sendSms("2")));
		assertTrue(FindPasswordParseUtil.parseCheckNumResult(checkCode(backend.server.getSmsCode(PHONE), "2")));
		assertTrue(FindPasswordParseUtil.parseResetPasswordResult(Backend.post(net.getResetPasswordURL(),
				"phone", PHONE, "password", "new")));
		// After the reset, Constants.userMode holds the MD5 of the new password, and only the new
		// password logs in.
		assertEquals(MD5Util.MD5("new"), Constants.userMode.getPassword());
		assertEquals(null, login("old"));
		assertEquals(PHONE, login("new").getPhone());
	}
}
