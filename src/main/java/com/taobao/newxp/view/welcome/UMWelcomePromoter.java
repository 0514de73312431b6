/*
 * Extends the promoter record with a display window and a countdown length in seconds, and carries
 * all three through both the JSON and the Parcel forms. The start and end times are compared with
 * System.currentTimeMillis, so they are epoch milliseconds. The JSON constructor and toJson use
 * the same three keys. The Parcel constructor reads the values in the order writeToParcel writes
 * them, after the superclass part. isTimeOnShow decides whether the promotion may show now, and
 * getImpressionFile finds its cached image.
 */
package com.taobao.newxp.view.welcome;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.cache.ImageLoader3;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UMWelcomePromoter extends Promoter implements Parcelable{

	long startTime = 0;

	long endTime = 0;
	
	public int countdown = 3;//展示时间，单位秒

	public static final Parcelable.Creator<UMWelcomePromoter> CREATOR = new Parcelable.Creator<UMWelcomePromoter>() {
		@Override
		public UMWelcomePromoter createFromParcel(Parcel in) {
			return new UMWelcomePromoter(in);
		}

		@Override
		public UMWelcomePromoter[] newArray(int size) {
			return new UMWelcomePromoter[size];
		}
	};

	/**
	 * 创建对象
	 * @param source
	 */
	protected UMWelcomePromoter(Parcel source) {
		super(source);
		if(source!=null){
			// These reads must follow the order writeToParcel uses: start, then end, then
			// countdown.
			startTime = source.readLong();
			endTime = source.readLong();
			countdown = source.readInt();
		}
	}

	/**
	 * 创建对象
	 * @param obj
	 */
	public UMWelcomePromoter(JSONObject obj) {
		super(obj);
		startTime = obj.optLong("start_time", 0);
		endTime = obj.optLong("end_time", 0);
		countdown = obj.optInt("display_time", 3);
	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = super.toJson();
		try {
			obj.put("start_time", startTime);
			obj.put("end_time", endTime);
			obj.put("display_time", countdown);
		} catch (JSONException e) {
		}
		return obj;
	}
	
	public boolean isTimeOnShow(){//时间是否有效
		long currentTime = System.currentTimeMillis();
		// An end time of zero or less means the window has no end. Example: startTime 1000,
		// endTime 0 and now 5000 shows; a startTime equal to now does not show.
		if(startTime < currentTime && (endTime<=0 || endTime > currentTime)){
			Log.i(ExchangeConstants.LOG_TAG, "the welcomePromoter on time.");
			return true;
		}else{
			Log.i(ExchangeConstants.LOG_TAG, "the welcomePromoter off time.");
			return false;
		}
	}
	
	private File impressionFile;
	/**
	 * The lookup result is kept in a field and looked up again when none is held or the held file
	 * no longer exists. On IOException the previously held value is returned, which may be null.
	 */
	public File getImpressionFile(Context context) {
		if(impressionFile==null || !impressionFile.exists()){
		    try {
				impressionFile = ImageLoader3.getCacheFile(context, this.img);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return impressionFile;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(countdown);
	}
	
}
