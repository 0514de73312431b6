/*
 * Checks HttpClentLinkNet's GET request against a real HTTP server on a loopback port. Before each
 * test, startServer opens the server with two routes: /ok answers a small JSON body, and /err
 * answers 500 with no body. After each test, stopServer shuts it down. Each test hands a callback
 * to sendReqFinalHttp_Get, then await runs the Robolectric main looper until the callback has
 * stored a value in an AtomicReference, and the test asserts on that value.
 */
package com.dravovel.lhyt.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClentLinkNetTest {

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 asks the system for any free port, and the port actually bound is read back into
		// base once the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The body holds non-ASCII text, so its length is counted in UTF-8 bytes, which is
				// what sendResponseHeaders needs; a char count would come out too short.
				byte[] body = "{\"rt\":\"1\",\"des\":\"电台\"}".getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.createContext("/err", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// A length of -1 tells the JDK server there is no body, so the client gets a bare
				// 500.
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the callback has answered. */
	static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		// Up to 1000 rounds of 10 ms give the callback about ten seconds. Each round idles the
		// paused main looper so a callback posted to it can run, and the sleep gives the request's
		// own thread time to progress.
		for (int i = 0; i < 1000 && ref.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// When the time runs out this fails with "no callback", so a null never reaches the
		// caller.
		assertNotNull("no callback", ref.get());
		return ref.get();
	}

	@Test
	public void getHandsTheBodyToOnSuccessOnTheMainThread() throws Exception {
		final AtomicReference<Object> body = new AtomicReference<Object>();
		final AtomicReference<Looper> looper = new AtomicReference<Looper>();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(base + "/ok", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// Records which looper the callback ran on; the later check that it is the main
				// looper shows the answer is handed to the main thread.
				looper.set(Looper.myLooper());
				body.set(t);
			}
		});
		assertEquals("{\"rt\":\"1\",\"des\":\"电台\"}", await(body));
		assertSame(Looper.getMainLooper(), looper.get());
	}

	@Test
	public void anErrorStatusOrNoServerEndsInOnFailure() throws Exception {
		// Binding a ServerSocket and closing it again yields a port with no listener right after,
		// which gives a refused connection.
		ServerSocket s = new ServerSocket(0);
		String closed = "http://127.0.0.1:" + s.getLocalPort() + "/ok";
		s.close();
		for (String url : new String[] { base + "/err", closed }) {
			final AtomicReference<Integer> errorNo = new AtomicReference<Integer>();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					errorNo.set(-1);
				}

				@Override
				public void onFailure(Throwable t, int no, String strMsg) {
					// A success is marked -1 and a failure with a null throwable -2, so neither
					// can be taken for an expected error number.
					errorNo.set(t != null ? no : -2);
				}
			});
			// The refused connection is expected to report error number 0, and the /err route its
			// HTTP status 500.
			assertEquals(url.equals(closed) ? 0 : 500, (int) await(errorNo));
		}
	}
}
