package com.dravovel.lhyt;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.HashMap;

/**
 * The application: keeps the ad slot ids and the settings flags in the app's preference file,
 * gives each screen a fixed id, and holds the handlers that screens hand in by name.
 */
public class CntCenteApp extends Application {

	/**
	 * Null until the application's onCreate has run; set once there.
	 */
	private static CntCenteApp instance;
	/** Handlers handed in by screens, one per name; a later one replaces an earlier one. */
	private static HashMap<String, Handler> handlerList = new HashMap<String, Handler>();
	/**
	 * Held in memory only, so the numbering starts again in each process.
	 */
	private HashMap<String, Integer> activityIds = new HashMap<String, Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static CntCenteApp getApplication() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}

	/** Keeps a string setting, such as an ad slot id, under its key. */
	public void SaveSlotId(String key, String value) {
		// commit writes to disk before it returns, so the value is there for any read that
		// follows.
		getPreferences().edit().putString(key, value).commit();
	}

	/** The string kept under key, "" when none is. */
	public String GetSlotId(String key) {
		return getPreferences().getString(key, "");
	}

	public String GetStrings(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void SaveIsOK(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public boolean GetIsOK(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	/**
	 * The id of the screen with this name: numbered from 1 in the order the names are first
	 * asked for, and the same on every later call.
	 */
	public synchronized int getActivityId(String name) {
		Integer id = activityIds.get(name);
		if (id == null) {
			// Ids count up from 1 and are never reused, because names are never removed: the third
			// new name gets 3.
			id = activityIds.size() + 1;
			activityIds.put(name, id);
		}
		return id;
	}

	public static void AddHandlerList(String name, Handler handler) {
		// Screens may add from different threads; the map's own lock keeps the HashMap whole.
		synchronized (handlerList) {
			handlerList.put(name, handler);
		}
	}
}
