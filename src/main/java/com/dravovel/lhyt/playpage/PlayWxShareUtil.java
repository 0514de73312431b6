/*
 * Builds an Intent for WXEntryActivity that carries share data, and starts it from the held
 * Context. Each public method first may turn an image into a byte array. The image is either
 * fetched by URL through ImageLoader or handed in as a Bitmap, then scaled with
 * ImageUtil.zoomBitmap(…, 75, 75) and encoded by Util.bmpToByteArray. It then fills the extras,
 * dismisses any DialogUtils wait dialog and calls startActivity. getInstance lazily creates one
 * shared instance, and every later call uses the Context passed on that first call.
 */
package com.dravovel.lhyt.playpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.ImageUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.Util;
import com.dravovel.lhyt.wxapi.WXEntryActivity;

public class PlayWxShareUtil {

	private Context context;
	/**
	 * Created on the first getInstance call and never replaced, so the Context given to later
	 * getInstance calls is ignored.
	 */
	private static PlayWxShareUtil instance;
	
	public PlayWxShareUtil(Context context) {
		this.context = context;
	}

	public static PlayWxShareUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PlayWxShareUtil(context);
		}
		return instance;
	}
	/**
	 * 微信分享
	 * @param proCode
	 * @param columnId
	 * @param songId
	 * @param songName
	 * @param picUrl
	 * @param playUrl
	 * @param singer
	 * @param LogoUrl
	 * @param musicName
	 * @param musicPath
	 * @param columnName
	 */
	public synchronized void wxShare(String proCode, String columnId, String songId, String songName, String picUrl, String playUrl, String singer, String LogoUrl,
			String musicName, String musicPath, String columnName) {

		// Stays null when picUrl is empty, when the loader returns no bitmap, or when scaling or
		// encoding throws; the extra is then put as null and the share still starts.
		byte[] picData = null;
		if (!StringUtils.isEmpty(picUrl)) {
			ImageLoader imgLoader = ImageLoader.getInstance(context);
			Bitmap bp = imgLoader.getBitmap(picUrl);
			if (bp != null) {
				try {
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75, 75), false);
				} catch (Exception e) {
					Log.e("PlayPageOperationUtil.wxShare", e.toString());
				}
			}
		}

		Intent intent = new Intent(context, WXEntryActivity.class);

		// Only a query string, starting with '?' and with no host, is built here by plain
		// concatenation, so a null argument appears as the text null; proCode "p" and columnId "3"
		// give a string starting ?providerCode=p&columnId=3.
		String url = "?providerCode=" + proCode + "&columnId=" + columnId + "&musicId=" + songId + "&singer=" + singer + "&LogoUrl=" + LogoUrl
				+ "&musicName=" + musicName + "&musicPath=" + musicPath + "&columnName=" + columnName;
		// Song shares send sendtype 1 with wxshare, playurl and isSingleSong, while wxWebShare
		// sends 4 with titleName instead and no playurl or isSingleSong.
		intent.putExtra("sendtype", 1);
		intent.putExtra("wxshare", songName);
		intent.putExtra("shareUrl", url);
		intent.putExtra("playurl", playUrl);
		intent.putExtra("picdata", picData);
		intent.putExtra("isSingleSong", true);

		// 取消等待对话框的显示
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}

		context.startActivity(intent);

	}
	
	public void wxShares(String proCode, String columnId, String songId, String songName, String picUrl, String playUrl, String singer, String LogoUrl,
			String musicName, String musicPath, String columnName,Bitmap bitmap) {

		// Same steps as the synchronized wxShare, except the image comes from the caller's Bitmap
		// rather than from ImageLoader, so no URL fetch happens here.
		byte[] picData = null;
		if (bitmap!=null) {
			
				try {
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bitmap, 75, 75), false);
				} catch (Exception e) {
					Log.e("PlayPageOperationUtil.wxShare", e.toString());
				}
			
		}

		Intent intent = new Intent(context, WXEntryActivity.class);

		String url = "?providerCode=" + proCode + "&columnId=" + columnId + "&musicId=" + songId + "&singer=" + singer + "&LogoUrl=" + LogoUrl
				+ "&musicName=" + musicName + "&musicPath=" + musicPath + "&columnName=" + columnName;
		intent.putExtra("sendtype", 1);
		intent.putExtra("wxshare", songName);
		intent.putExtra("shareUrl", url);
		intent.putExtra("playurl", playUrl);
		intent.putExtra("picdata", picData);
		intent.putExtra("isSingleSong", true);

		// 取消等待对话框的显示
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}

		context.startActivity(intent);

	}

	
	/**
	 * 微信分享
	 * 
	 * @param playLog
	 */
	public void wxShare(String playLog, String playName, String specialName, String playUrl,String shareUrl) {
		// playLog is the image URL here, and shareUrl is passed through as given instead of being
		// built from parts.
		byte[] picData = null;
		if (!StringUtils.isEmpty(playLog)) {
			ImageLoader imgLoader = ImageLoader.getInstance(context);
			Bitmap bp = imgLoader.getBitmap(playLog);
			if (bp != null) {
				try {
					picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75, 75), false);
				} catch (Exception e) {
					Log.e("PlayPageOperationUtil.wxShare", e.toString());
				}
			}
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("sendtype", 1);
		intent.putExtra("wxshare", playName);
	    intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("playurl", playUrl);
		intent.putExtra("picdata", picData);
		intent.putExtra("isSingleSong", true);

		// 取消等待对话框的显示
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}

	
	/**
	 * 微信分享
	 * web app
	 */
	public void wxWebShare(String shareUrl, String imgUrl, String titleName,Bitmap bitmap) {
		// The bitmap is encoded only when imgUrl is non-empty as well as bitmap non-null; imgUrl
		// itself is never loaded.
		byte[] picData = null;
		if (!StringUtils.isEmpty(imgUrl)) {
			if (bitmap != null) {
				try {
					picData = Util.bmpToByteArray(
							ImageUtil.zoomBitmap(bitmap, 75, 75), false);
				} catch (Exception e) {
					Log.e("PlayPageOperationUtil.wxShare", e.toString());
				}
			}
		}
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("sendtype", 4);
		intent.putExtra("titleName", titleName);  
	    intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("picdata", picData);

		// 取消等待对话框的显示
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		context.startActivity(intent);
	}

	
}
