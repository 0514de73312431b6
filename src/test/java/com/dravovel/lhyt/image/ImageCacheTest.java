/*
 * Checks that ImageLoader1 fetches a picture over HTTP once, writes it as a single file in the
 * app's images cache folder, and answers the same address again from memory. Before each test,
 * serve clears the static instance field of both loaders through reflection. It then starts a
 * loopback server that counts every request, answering /cover.png with a PNG read from the app's
 * resources and any other path with 404.
 */
package com.dravovel.lhyt.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void serve() throws Exception {
		// each test has its own app folders, while the loaders keep those of the test that made them
		for (Class<?> loader : new Class<?>[] { ImageLoader.class, ImageLoader1.class }) {
			// The field is private and static, so it has to be opened with setAccessible, and it
			// is set with a null target.
			Field instance = loader.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The path is relative to the working directory, so the test must run from the module's
		// folder.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/arrows.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().equals("/cover.png");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void aPictureIsFetchedOnceThenServedFromTheCaches() {
		Application app = RuntimeEnvironment.getApplication();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();

		// As the start screen fetches its promotion picture.
		Bitmap first = ImageLoader1.getInstance(app).getBitmap(base + "/cover.png");
		assertNotNull(first);
		// One request so far: the first call went to the network.
		assertEquals(1, requests.get());
		File[] files = new File(app.getCacheDir(), "images").listFiles();
		assertEquals(1, files.length);
		// assertSame, not assertEquals: the second call must return the very same Bitmap object
		// without reaching the server, as the count staying at 1 shows.
		assertSame(first, ImageLoader1.getInstance(app).getBitmap(base + "/cover.png"));
		assertEquals(1, requests.get());

		// A picture the server doesn't have gives nothing and leaves no file behind.
		assertNull(ImageLoader1.getInstance(app).getBitmap(base + "/gone.png"));
		// The missing picture still costs a request, bringing the count to 2, yet the folder keeps
		// its single file.
		assertEquals(2, requests.get());
		assertEquals(1, new File(app.getCacheDir(), "images").listFiles().length);
		// files[0] is the file listed before the failed fetch; a length above zero shows the
		// cached picture was not emptied by it.
		assertTrue(files[0].length() > 0);
	}
}
