package com.dravovel.lhyt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckPassWordUtilTest {

	/** The device password check posts the device and password; a right one is kept for the device. */
	@Test
	public void theCheckPostsTheFormAndKeepsOnlyARightPassword() throws Exception {
		final AtomicReference<String> form = new AtomicReference<String>();
		// Port 0 takes any free port, read back below for BaseAddr.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// BaseAddr ends in "/srv", so the check's request lands on this context.
		server.createContext("/srv" + HttpClentLinkNet.ACTIVATION_CHECK, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;) {
					buf.write(b);
				}
				form.set(ex.getRequestMethod() + " " + buf.toString("UTF-8"));
				// Only a form ending in "pass=1234" is the right password; anything else answers
				// rt "2".
				byte[] body = (form.get().endsWith("pass=1234") ? "{\"rt\":\"1\",\"des\":\"\"}"
						: "{\"rt\":\"2\",\"des\":\"\"}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// BaseAddr is static, so the old one is restored in finally for later tests.
		String oldBase = HttpClentLinkNet.BaseAddr;
		HttpClentLinkNet.BaseAddr = "http://127.0.0.1:" + server.getAddress().getPort() + "/srv";
		try {
			Context cxt = RuntimeEnvironment.getApplication();
			// The space in the device id shows the form is URL-encoded ("box+1") while the
			// preference key uses the id as it is ("box 1pwd").
			SharePreferenceDataUtil.setSharedStringData(cxt, "devid", "box 1");
			// The wrong password goes first, so the empty preference after it is not left over
			// from a right one.
			for (String pwd : new String[] { "0000", "1234" }) {
				final AtomicReference<String> rt = new AtomicReference<String>();
				CheckPassWordUtil.getInstance(cxt, pwd).setCallback(new CheckPassWordUtil.CheckPwdCallBack() {
					@Override
					public void checkPwd(String result, String p) {
						rt.set(result);
					}
				});
				// The callback comes through the main looper, which is idled every 10 ms for up to
				// about 10 s.
				for (int i = 0; i < 1000 && rt.get() == null; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
				assertNotNull("no answer", rt.get());
				assertEquals("POST deviceId=box+1&pass=" + pwd, form.get());
				assertEquals(pwd.equals("1234") ? "1" : "2", rt.get());
				// Only the right password is stored under the device id plus "pwd"; after the
				// wrong one the preference stays empty.
				assertEquals(pwd.equals("1234") ? "1234" : "", SharePreferenceDataUtil.getSharedStringData(cxt, "box 1pwd"));
			}
		} finally {
			HttpClentLinkNet.BaseAddr = oldBase;
			server.stop(0);
		}
	}
}
