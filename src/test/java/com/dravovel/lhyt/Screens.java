package com.dravovel.lhyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * For tests and the run: the app's screens in Robolectric as a user reaches them. The backend
 * stand-in runs, the app's interface setting points at it, time passes on the main looper as on
 * the threads, each screen opened is printed and drawn to target/screens/, the services the app
 * starts run until the backend stops.
 */
public class Screens {

	private static int shots;
	private static final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();

	/** Starts the backend stand-in and saves the interface setting as TestSettingActivity does. */
	public static Backend startBackend() throws Exception {
		ShadowLog.stream = System.out;
		decodeFileOnce();
		Backend backend = new Backend() {
			@Override
			public void stop() {
				stopServices();
				super.stop();
			}
		};
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "interfaceIp", HttpClentLinkNet.ip);
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "weixinIp", HttpClentLinkNet.wx_ip);
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "baseAddress", HttpClentLinkNet.BaseAddr);
		return backend;
	}

	/**
	 * Decodes a picture file on the main thread before the app's image loaders do so on several
	 * threads at once: the native graphics' first file decode sets up its JNI class references,
	 * and done first on concurrent threads it may abort the JVM or deadlock.
	 */
	private static void decodeFileOnce() throws Exception {
		File file = File.createTempFile("decode", ".png");
		OutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		BitmapFactory.decodeFile(file.getPath());
		file.delete();
	}

	/** Opens the screen the intent names, as the system does when the app starts it. */
	public static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + type.getName());
		shot(activity);
		return activity;
	}

	/**
	 * Opens each screen the app starts, from the given one on, until one of the given class (at most
	 * 60 s), and starts each service it asks for.
	 */
	public static Activity follow(Activity current, Class<? extends Activity> until) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!until.isInstance(current) && System.currentTimeMillis() < end) {
			startServices();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = open(next);
			} else {
				pass();
			}
		}
		startServices();
		return current;
	}

	/** Creates each service the app has started since and starts it, as the system does; a running one is started again. */
	public static void startServices() throws Exception {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
			ServiceController<? extends Service> service = services.get(type);
			if (service == null) {
				service = Robolectric.buildService(type, next).create();
				services.put(type, service);
			}
			service.withIntent(next).startCommand(0, 1);
		}
	}

	/** The process ends: its services and the frame service's report threads stop. */
	private static void stopServices() {
		try {
			for (ServiceController<? extends Service> service : services.values()) {
				service.destroy();
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (!services.isEmpty()) {
				// the report threads end after their last 1.5 s wait
				Thread.sleep(1600);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			services.clear();
		}
	}

	/** Lets 10 ms pass, on the main looper's clock as on the threads' and the backend's. */
	public static void pass() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Lets time pass until the screen shows the text (at most 30 s); whether it does. */
	public static boolean waitForText(final Activity activity, final String text) throws InterruptedException {
		return until(30, () -> find(activity.getWindow().getDecorView(), text) != null);
	}

	/** Lets time pass until the condition holds, at most the given seconds; whether it does. */
	public static boolean until(int seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			pass();
		}
		return condition.getAsBoolean();
	}

	/** The shown text view whose text holds the given text, or null. */
	public static TextView find(View view, String text) {
		if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text as a user does: its row in a list or grid, or the nearest view that takes a click. */
	public static void tap(Activity activity, String text) throws Exception {
		shows(activity, text);
		for (View v = find(activity.getWindow().getDecorView(), text); v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				pass();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				pass();
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + text);
	}

	/** Taps the view of the given id next to the text (in the same row or page). */
	public static void tapIn(Activity activity, String text, int id) throws Exception {
		shows(activity, text);
		for (View v = find(activity.getWindow().getDecorView(), text); v != null; v = (View) v.getParent()) {
			if (v.findViewById(id) != null) {
				v.findViewById(id).performClick();
				pass();
				return;
			}
		}
		throw new AssertionError("no view " + id + " by " + text);
	}

	private static void shows(Activity activity, String text) throws InterruptedException {
		if (!waitForText(activity, text)) {
			throw new AssertionError(activity.getClass().getSimpleName() + " shows " + text);
		}
	}

	/** Draws the screen to target/screens/NN-Name.png. */
	public static void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
