/*
 * Starts WebService under Robolectric and talks to it over a real socket on
 * NetWorkUtil.LOCAL_SERVER_PORT. The test writes a small file under the emulated shared storage.
 * It then expects the service to return that file's bytes with status 200, and to answer 404 for a
 * path outside that storage. open retries the connection while the server's thread starts, and
 * read collects a response body as UTF-8 text.
 */
package com.dravovel.lhyt.localhttpserver;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dravovel.lhyt.util.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Test
	public void servesALocalSongAndNothingOutsideSharedStorage() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "Music/a b.mp3");
		song.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(song);
		out.write("ID3 song".getBytes("UTF-8"));
		out.close();
		// Only create() is run; the finally block destroys the service even when an assertion
		// fails.
		ServiceController<WebService> service = Robolectric.buildService(WebService.class).create();
		try {
			String base = "http://127.0.0.1:" + NetWorkUtil.LOCAL_SERVER_PORT;
			// the address as LocalPlayActivity.genJsonStr writes it: the space in the name as %20
			HttpURLConnection conn = open(base + song.getAbsolutePath().replace(" ", "%20"));
			assertEquals(200, conn.getResponseCode());
			assertEquals("ID3 song", read(conn.getInputStream()));
			assertEquals(404, open(base + "/etc/hosts").getResponseCode());
		} finally {
			service.destroy();
		}
	}

	/** Opens url, waiting for the server's thread to start listening. */
	private static HttpURLConnection open(String url) throws Exception {
		// Up to 51 tries, 100 ms apart, wait about five seconds. Only ConnectException is retried,
		// and the last one is rethrown.
		for (int i = 0;; i++) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// getResponseCode makes the connection and sends the request; any IO error other
				// than a refused connection goes straight to the caller.
				conn.getResponseCode();
				return conn;
			} catch (ConnectException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// The loop stops at the end of the stream, when read returns -1.
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
