/*
 * Keeps three SQLite tables in cloudbox.db behind one shared helper: boxes keyed by device id,
 * notices stored as their Gson JSON, and local songs keyed by play URL. Each method opens the
 * writable database through getDb, which builds a new helper when called with a different
 * application context. Reads come back in insertion order by rowid, except notices, which come
 * newest first. A change in the database version drops all three tables and creates them again,
 * empty.
 */
package com.dravovel.lhyt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.google.gson.Gson;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mycloudbox.MessagePo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the speaker boxes it has seen, the notices the backend sent, and the
 * local songs the user removed from the local list.
 */
public class CloudBoxDao {

	/**
	 * One file name for the whole app; the schema version comes from
	 * HttpClentLinkNet.DATABASE_VERSION.
	 */
	private static final String DB_NAME = "cloudbox.db";

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, HttpClentLinkNet.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE box (deviceid TEXT PRIMARY KEY, name TEXT)");
			// A notice is kept whole, as the backend sent it.
			db.execSQL("CREATE TABLE message (id TEXT UNIQUE, json TEXT)");
			// playurl is the key, so the same song stored twice keeps a single row.
			db.execSQL("CREATE TABLE localmusic (playurl TEXT PRIMARY KEY, songid TEXT, songname TEXT)");
		}

		/**
		 * Any version change discards all stored boxes, notices and songs; nothing is carried
		 * over.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS box");
			db.execSQL("DROP TABLE IF EXISTS message");
			db.execSQL("DROP TABLE IF EXISTS localmusic");
			onCreate(db);
		}
	}

	private static DBHelper helper;
	private static Context helperContext;

	/**
	 * Synchronized so threads share one helper, which is tied to the application context, so
	 * passing an activity still reuses it; SQLiteOpenHelper caches the open database between
	 * calls.
	 */
	private static synchronized SQLiteDatabase getDb(Context context) {
		if (helper == null || helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			helper = new DBHelper(helperContext);
		}
		return helper.getWritableDatabase();
	}

	/** Every stored box, offline until it is heard from, with only its id and name known. */
	public static ArrayList<SoundBoxState> queryAllBox(Context context) {
		ArrayList<SoundBoxState> list = new ArrayList<SoundBoxState>();
		// Ordered by rowid, so boxes come back in insertion order; a box replaced by insertBox
		// gets a new rowid and moves to the end.
		Cursor c = getDb(context).query("box", new String[] { "deviceid", "name" }, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				SoundBoxState box = new SoundBoxState();
				box.setDeviceid(c.getString(0));
				box.setDeviceName(c.getString(1));
				// Only the id and name are stored, so the other fields are set to empty strings
				// rather than left null.
				box.setFeatures("");
				box.setHwvers("");
				box.setIpaddr("");
				box.setModel("");
				box.setPort("");
				box.setProtovers("");
				box.setSoftvers("");
				box.setWifi("");
				list.add(box);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static void insertBox(Context context, String deviceid, String name) {
		ContentValues values = new ContentValues();
		values.put("deviceid", deviceid);
		values.put("name", name);
		// REPLACE swaps in the new name for a device id already stored.
		getDb(context).insertWithOnConflict("box", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Stores a notice; one whose id is already stored is left as it was. */
	public static void insert_message(MessagePo message, Context context) {
		ContentValues values = new ContentValues();
		values.put("id", message.getId());
		// The whole MessagePo is stored as JSON; the id also goes in its own column so the UNIQUE
		// rule can catch repeats.
		values.put("json", new Gson().toJson(message));
		// IGNORE keeps the first stored copy, so a later notice with the same id changes nothing.
		// Null ids are never caught, since SQLite treats nulls as distinct under UNIQUE.
		getDb(context).insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** Every stored notice, the latest stored first. */
	public static List<MessagePo> queryAllMessage(Context context) {
		List<MessagePo> list = new ArrayList<MessagePo>();
		// rowid DESC puts the latest stored notice first.
		Cursor c = getDb(context).query("message", new String[] { "json" }, null, null, null, null, "rowid DESC");
		try {
			Gson gson = new Gson();
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), MessagePo.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The notice stored last, or null when none is. */
	public static MessagePo getLastMessage(Context context) {
		// Same order as queryAllMessage, limited to one row.
		Cursor c = getDb(context).query("message", new String[] { "json" }, null, null, null, null, "rowid DESC", "1");
		try {
			return c.moveToFirst() ? new Gson().fromJson(c.getString(0), MessagePo.class) : null;
		} finally {
			c.close();
		}
	}

	/** Stores the removed songs, then sends 104 to handler. */
	public static void insert_localList(List<SingleSong> songs, Context context, Handler handler) {
		SQLiteDatabase db = getDb(context);
		// One transaction for the whole batch, so the songs are committed together or not at all.
		db.beginTransaction();
		try {
			// Loops over a snapshot of songs taken at the start.
			for (SingleSong song : new ArrayList<SingleSong>(songs)) {
				ContentValues values = new ContentValues();
				values.put("playurl", song.getPlayUrl());
				values.put("songid", song.getSongId());
				values.put("songname", song.getSongName());
				db.insertWithOnConflict("localmusic", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Sent only after endTransaction returns, and not when an insert threw.
		handler.sendEmptyMessage(104);
	}

	public static List<SingleSong> queryAllLocalMusic(Context context) {
		List<SingleSong> list = new ArrayList<SingleSong>();
		// Ordered by rowid, oldest first.
		Cursor c = getDb(context).query("localmusic", new String[] { "playurl", "songid", "songname" }, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				SingleSong song = new SingleSong();
				song.setPlayUrl(c.getString(0));
				song.setSongId(c.getString(1));
				song.setSongName(c.getString(2));
				list.add(song);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static void deleteLocalMusic(Context context, SingleSong song) {
		// Matches by play URL, the table key; a song that is not stored deletes nothing.
		getDb(context).delete("localmusic", "playurl = ?", new String[] { song.getPlayUrl() });
	}
}
