package com.dravovel.lhyt.http;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import radioservice.RadioServer;

/**
 * For tests: the backend stand-in in-process, with the app's interface setting pointed at it the
 * way TestSettingActivity sets it, and requests sent and awaited through HttpClentLinkNet.
 */
public class Backend {

	/** The addresses HttpClentLinkNet declares, read before a backend first points it elsewhere. */
	private static final String[] DECLARED = { HttpClentLinkNet.ip, HttpClentLinkNet.wx_ip, HttpClentLinkNet.BaseAddr };

	/**
	 * Tests read the SMS codes this backend issued through this field, since no real message is
	 * sent.
	 */
	public final RadioServer server;

	public Backend() throws Exception {
		server = RadioServer.start(0);
		// The addresses are static, so they stay pointed at this backend after stop() until
		// newProcess() sets them back.
		HttpClentLinkNet.ip = server.getInterfaceIp();
		HttpClentLinkNet.wx_ip = server.getWeixinIp();
		HttpClentLinkNet.BaseAddr = server.getBaseAddress();
	}

	public void stop() {
		server.stop();
	}

	/** Sets HttpClentLinkNet's addresses back to those it declares, as a new process of the app has them. */
	public static void newProcess() {
		HttpClentLinkNet.ip = DECLARED[0];
		HttpClentLinkNet.wx_ip = DECLARED[1];
		HttpClentLinkNet.BaseAddr = DECLARED[2];
	}

	/** Registers the number with its SMS code, as the register screens do. */
	public void register(String phone, String password) throws InterruptedException {
		HttpClentLinkNet net = HttpClentLinkNet.getInstants();
		post(net.getCheckPhoneURL(), "phone", phone, "smsType", "1", "businessType", "1", "type", "1");
		// post() waits for each answer, so the code that step 1 had sent exists when getSmsCode
		// reads it.
		post(net.getCheckNumURL(), "phone", phone, "code", server.getSmsCode(phone), "smsType", "1", "businessType", "1");
		post(net.getRegUserInfoURL(), "phone", phone, "password", password, "nickName", "User " + phone);
	}

	/** Runs the main looper, where the app's callbacks arrive, until the value is set. */
	public static <T> T await(AtomicReference<T> value) throws InterruptedException {
		// Idling the main looper runs the queued tasks that deliver the callbacks. The wait is at
		// most 1000 rounds of 10 ms sleep, about 10 s, before giving up.
		for (int i = 0; i < 1000 && value.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A value still null after the wait fails the test here, so callers never get null back.
		assertNotNull("no answer from the backend", value.get());
		return value.get();
	}

	/** Posts the form (names and values in turn) as the app's screens do; the answer's body. */
	public static String post(String url, String... form) throws InterruptedException {
		AjaxParams params = new AjaxParams();
		// The form goes in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// at the last name.
		for (int i = 0; i < form.length; i += 2) {
			params.put(form[i], form[i + 1]);
		}
		final AtomicReference<String> body = new AtomicReference<String>();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// A null answer becomes "null", which is still set, so await() ends.
				body.set(String.valueOf(t));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure also sets the body, so await() returns at once instead of waiting out
				// its rounds. Callers tell it by the "failed: " prefix, and a null message gives
				// "failed: null".
				body.set("failed: " + strMsg);
			}
		});
		return await(body);
	}

	public static String get(String url) throws InterruptedException {
		final AtomicReference<String> body = new AtomicReference<String>();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				body.set(String.valueOf(t));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				body.set("failed: " + strMsg);
			}
		});
		return await(body);
	}
}
