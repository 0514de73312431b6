/*
 * Per-second ticker that drives the app's sleep timer and a once-per-day reminder pop-up.
 * initClock loads the last seen date and reminder flag from the package's shared preferences and
 * starts the ticker at once through onAttachedToWindow. Each tick counts toward
 * AppSetActivity.allTimer while the timer is on, broadcasting a tick and finally a close request
 * to CActivity.flag. When CActivity.is_pao is set and at least 30 ticks have passed, it checks
 * whether the time lies between strDateBegin and strDateEnd and, once per date, asks the current
 * activity to show its menu dialog, by handler message 1121 or by broadcast. The handler and
 * context are swapped in by whichever CActivity is current.
 */
package com.dravovel.lhyt.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.setting.AppSetActivity;

import java.util.Calendar;

/**
 * 每秒计时一次的时钟，用于定时关闭和在设定时间段内弹出提醒。
 */
public class DigitalClocks extends DigitalClock {
	/**
	 * Display formats; the time and date patterns are what the reminder check compares and parses.
	 */
	private static final String m12 = "h:mm aa";
	private static final String m24 = "k:mm";
	private static final String date_mode = "MM/dd/yyyy";
	private static final String time_mode = "yyyy-MM-dd kk:mm:ss";
	private static final String custom = "MM/dd/yyyy k";

	Calendar mCalendar;
	private FormatChangeObserver mFormatChangeObserver;

	private Runnable mTicker;
	private Handler mHandler;

	private boolean mTickerStopped = false;

	String mFormat;
	private Handler handler;
	private Context context;
	/**
	 * Static tick count toward the sleep timer, shared by all instances; it only grows while
	 * AppSetActivity.is_open_timer is true.
	 */
	public static int timers=0;



	@SuppressWarnings("deprecation")
	public DigitalClocks(Context context, Handler handler) {
		super(context);
		this.context=context;
		this.handler=handler;
		initClock(context);
	}
	@SuppressWarnings("deprecation")
	public DigitalClocks(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initClock(context);
	}
	public void setContext(Context context){
		this.context = context;
	}
	private void initClock(Context context) {
		context.getResources();
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mFormatChangeObserver = new FormatChangeObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		setFormat();
		// Restores the last seen date and whether today's reminder has already fired, so a restart
		// does not repeat it.
		SharedPreferences mySharedPreferences= context.getSharedPreferences(context.getPackageName(), 0);
		old_date=mySharedPreferences.getString("date","09/23/2015");
		isRemind=mySharedPreferences.getBoolean("isRemind",false);
		// Called directly so ticking starts even before the view is attached to a window.
		onAttachedToWindow();
	}

	/**
	 * Counts every tick; the reminder check only starts once it reaches 30.
	 */
	private int ps_i=0;
	private String old_date;

	/**
	 * Sets the reminder flag and writes it together with the current old_date, keeping both in
	 * step in storage.
	 */
	public void InitTime(boolean isOK){
		isRemind=isOK;
		SharedPreferences mySharedPreferences= context.getSharedPreferences(context.getPackageName(), 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("date",old_date);
		editor.putBoolean("isRemind",isRemind);
		editor.commit();//提交
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Each call builds a new handler and runnable; any ticker already posted is removed first,
		// so only one ticker runs.
		if (mHandler != null) {
			mHandler.removeCallbacks(mTicker);
		}
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		mHandler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				// Refreshes the calendar to the current time so the formatted strings below match
				// this tick.
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				ps_i++;
				if (AppSetActivity.is_open_timer){
					timers++;
					sendG(timers);
				}
				// Reminder logic runs only when the pop-up feature is enabled on the activity
				// side.
				if (CActivity.is_pao) {
					if (ps_i>=30){
						real_time=(String)DateFormat.format(time_mode, mCalendar);
						real_date=(String)DateFormat.format(date_mode, mCalendar);
						// A new calendar date clears and stores the reminder flag, allowing one
						// reminder on each date.
						if (!real_date.equals(old_date)){
							old_date=real_date;
							InitTime(false);
						}
						// An empty or null begin time turns the reminder off.
						if (!isRemind && strDateBegin != null && !strDateBegin.equals("")) {
							boolean isDate = isInDate(real_time, strDateBegin, strDateEnd);
							if (isDate) {
								MyLog.i("server_port", "时间在范围内");
								isRemind = true;
								InitTime(isRemind);
								// With no handler the same request goes as a broadcast with empty
								// "data", which ReceiveBroadCast turns into message 1121.
								if (handler != null) {
									handler.sendEmptyMessage(1121);
								} else {
									Intent intent = new Intent();
									intent.putExtra("data", "");
									intent.setAction(CActivity.flag);
									context.sendBroadcast(intent);
								}
							} else {
								MyLog.i("server_port", "时间不在范围内");
							}

						}else {
							MyLog.i("server_port", "已经提醒过了");
						}
					}
				}
				// Aligns to the next whole second of uptime, e.g. now 12345 gives 12345 + 655 =
				// 13000.
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		mTicker.run();
	}
	/**
	 * Broadcasts "lhyt_TIMER" on each counted tick; at the limit it switches the timer off, asks
	 * CActivity to finish via "close", then broadcasts "lhyt_CLOSE" a second later through
	 * handler2.
	 */
	private void sendG(int timers) {
		Intent intent = new Intent();
		intent.setAction("lhyt_TIMER");
		context.sendBroadcast(intent);
		if (timers>=AppSetActivity.allTimer){
			AppSetActivity.is_open_timer=false;
			Intent intents = new Intent();
			intents.putExtra("data", "close");
			intents.setAction(CActivity.flag);
			context.sendBroadcast(intents);
			handler2.sendEmptyMessageDelayed(1000, 1000);
		}
	}
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					Intent intents = new Intent();
					intents.setAction("lhyt_CLOSE");
					context.sendBroadcast(intents);
					break;
			}

		};
	};
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A stopped ticker returns without reposting, which ends the loop.
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	/**
	 * Pulls 12/24 mode from system settings
	 */
	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Called again by FormatChangeObserver whenever system settings change.
	 */
	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m24;
		}
	}

	public setDigitalListener getDigitalListener() {
		return digitalListener;
	}

	public void setDigitalListener(setDigitalListener digitalListener) {
		this.digitalListener = digitalListener;
	}

	private setDigitalListener digitalListener;
	private String real_time,real_date;
	/**
	 * Daily reminder window as "HH:mm:ss"; isInDate reads fixed positions, so values must keep
	 * that exact layout.
	 */
	public static String strDateBegin = "01:10:00";
	public static String strDateEnd = "17:50:00";
	public interface setDigitalListener {
		void sendRemind();
		void sendTimer();
	}
	private boolean isRemind=false;



	/**
	 * strDate must follow time_mode, with hour, minute and second at characters 11 to 19. For
	 * example, with the window 01:10:00 to 17:50:00, 12:00:00 is inside because its hour lies
	 * strictly between, while 01:05:30 fails since its minute is before 10.
	 */
	public static boolean isInDate(String strDate, String strDateBegin,
								   String strDateEnd) {

		// 时间
		int strDateH = Integer.parseInt(strDate.substring(11, 13));
		int strDateM = Integer.parseInt(strDate.substring(14, 16));
		int strDateS = Integer.parseInt(strDate.substring(17, 19));
		// 起始时间
		int strDateBeginH = Integer.parseInt(strDateBegin.substring(0, 2));
		int strDateBeginM = Integer.parseInt(strDateBegin.substring(3, 5));
		int strDateBeginS = Integer.parseInt(strDateBegin.substring(6, 8));
		// 结束时间
		int strDateEndH = Integer.parseInt(strDateEnd.substring(0, 2));
		int strDateEndM = Integer.parseInt(strDateEnd.substring(3, 5));
		int strDateEndS = Integer.parseInt(strDateEnd.substring(6, 8));

		MyLog.i("server_port", "时间：      /" + strDate + "/" + strDateH + "/"
				+ strDateBeginH + "/" + strDateEndH);

		// An hour outside the begin and end hours returns false at once, before minutes are
		// checked.
		if ((strDateH >= strDateBeginH && strDateH <= strDateEndH)) {

			// 当前时间小时数在开始时间和结束时间小时数之间
			if (strDateH > strDateBeginH && strDateH < strDateEndH) {
				return true;
				// 当前时间小时数等于开始时间小时数，分钟数在开始和结束之间
			} else if (strDateH == strDateBeginH && strDateM >= strDateBeginM
					&& (strDateH < strDateEndH || strDateM <= strDateEndM)) {
				return true;
				// 当前时间小时数等于开始时间小时数，分钟数等于开始时间分钟数，秒数在开始和结束之间
			} else if (strDateH == strDateBeginH && strDateM == strDateBeginM
					&& strDateS >= strDateBeginS && strDateS <= strDateEndS) {
				return true;
			}
			// 当前时间小时数大等于开始时间小时数，等于结束时间小时数，分钟数小等于结束时间分钟数
			else if (strDateH >= strDateBeginH && strDateH == strDateEndH
					&& strDateM <= strDateEndM) {
				return true;
				// 当前时间小时数大等于开始时间小时数，等于结束时间小时数，分钟数等于结束时间分钟数，秒数小等于结束时间秒数
			} else if (strDateH >= strDateBeginH && strDateH == strDateEndH
					&& strDateM == strDateEndM && strDateS <= strDateEndS) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}



	/**
	 * Observes all system settings, not just the time format, and re-reads the format on any
	 * change.
	 */
	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}
}
