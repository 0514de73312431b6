/*
 * Asks PlayDingYueUtil to change the subscription of one station, listens on the main thread for
 * its result and passes the updated station to the caller's handler. Only message 809 counts. It
 * marks the ZhiBo subscribed when dyflag is "add" and unsubscribed otherwise, stores the returned
 * subId, and sends message 1003 carrying the ZhiBo and its list position.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.playpage.PlayDingYueUtil;

/**
 * 直播列表的订阅：为当前音箱订阅或取消订阅一个电台，请求同播放页（PlayDingYueUtil）。成功后以
 * 消息 1003 交回更新了订阅状态的电台（Bundle 中 "zhibo"）及其位置（"pos"）。
 */
public class DingYueUtil {

	private static DingYueUtil instance;
	private Context context;

	public static DingYueUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DingYueUtil();
		}
		// There is one shared instance; each call replaces its context with the latest caller's.
		instance.context = context;
		return instance;
	}

	/** tag 为 "1" 时取消电台的订阅，否则订阅 */
	public void deviceState(String tag, final ZhiBo zhibo, String providerCode, final int pos, final Handler handler) {
		PlayDingYueUtil.getInstance(context).deviceState(tag, zhibo.getSubscribeId(), zhibo.getId(), zhibo.getName(),
				zhibo.getPlayUrl(), providerCode, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what != 809) {
							return;
						}
						boolean add = "add".equals(msg.getData().getString("dyflag"));
						zhibo.setIsSubscribe(add ? "1" : "0");
						zhibo.setSubscribeId(msg.getData().getString("subId"));
						Message result = handler.obtainMessage(1003);
						Bundle data = new Bundle();
						data.putSerializable("zhibo", zhibo);
						data.putInt("pos", pos);
						result.setData(data);
						handler.sendMessage(result);
					}
				});
	}
}
