/*
 * getInstance returns one shared object and re-points it at the latest caller's context, so
 * deviceState reads that context once, at its start. After a successful answer it also starts a
 * channel resync for the speaker on its own thread, but only when FrameService reports the speaker
 * online.
 */
package com.dravovel.lhyt.playpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 播放页的订阅：为当前音箱订阅或取消订阅正在播放的专辑或直播电台，做法同专辑详情页
 * （SingleActivity）与频道管理（PingDaoActivity）。结果以消息 809 交给播放页，Bundle 中 dyflag
 * 为 "add" 或 "cancel"，subId 为订阅 id（取消后为空）；音箱不可用或订阅失败时发消息 811 关闭等待框。
 */
public class PlayDingYueUtil {

	private static PlayDingYueUtil instance;
	private Context context;

	public static PlayDingYueUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PlayDingYueUtil();
		}
		// Set on every call, so the context belongs to the latest caller, not the first.
		instance.context = context;
		return instance;
	}

	/**
	 * tag 为 "1" 时取消订阅 subId，否则订阅该栏目；直播的 columnId 为 "-1"，由 playUrl 指明电台。
	 */
	public void deviceState(String tag, String subId, String columnId, String columnName, String playUrl,
			String providerCode, final Handler handler) {
		// When isDeviceOffLine returns false, the handler gets 811 and no request is sent.
		if (!DeviceState.isDeviceOffLine(context)) {
			handler.sendEmptyMessage(811);
			return;
		}
		// Copied into locals because the callback runs later, when another getInstance call may
		// have replaced the shared context.
		final Context cxt = context;
		final String devId = SharePreferenceDataUtil.getSharedStringData(cxt, "devid");
		final boolean add = !"1".equals(tag);
		AjaxParams params = new AjaxParams();
		String url;
		if (add) {
			params.put("deviceId", devId);
			params.put("providerCode", providerCode);
			params.put("columnId", columnId);
			params.put("columnName", columnName);
			params.put("playUrl", playUrl);
			// The phone is empty when not logged in or when no profile is held.
			params.put("phone", Constants.isLogin && Constants.userMode != null ? Constants.userMode.getPhone() : "");
			url = HttpClentLinkNet.getInstants().getAddPingDaoPath();
		} else {
			params.put("ids", subId);
			url = HttpClentLinkNet.getInstants().getCancelPingDaoPath();
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				String id = null;
				try {
					JSONObject object = new JSONObject(String.valueOf(t));
					if ("1".equals(object.getString("rt"))) {
						JSONObject con = object.optJSONObject("con");
						// On rt "1", id is the new subscription id for an add ("" if con is
						// missing) and "" for a cancel. It stays null on any other rt or on a
						// parse error, and null is what marks failure below.
						id = add && con != null ? con.optString("id") : "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (id == null) {
					failed(cxt, add, handler);
					return;
				}
				DialogShow.showMessage(cxt, add ? "订阅成功" : "取消订阅成功");
				// Runs before 809 is sent; the resync itself happens later on its own thread.
				syncChannels(devId);
				Message msg = handler.obtainMessage(809);
				Bundle data = new Bundle();
				data.putString("dyflag", add ? "add" : "cancel");
				data.putString("subId", id);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failed(cxt, add, handler);
			}
		});
	}

	private static void failed(Context cxt, boolean add, Handler handler) {
		DialogShow.showMessage(cxt, add ? "订阅失败" : "取消订阅失败");
		handler.sendEmptyMessage(811);
	}

	/** 在线的音箱重新取它订阅的频道 */
	private static void syncChannels(final String devId) {
		// A null device, or one marked offline, gets no resync.
		DeviceDisplay dev = FrameService.getCurrentDevice(devId, false);
		if (dev != null && !dev.isOffLine()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DeviceControlImpl.getInstance(devId).setChannelSync();
				}
			}).start();
		}
	}
}
