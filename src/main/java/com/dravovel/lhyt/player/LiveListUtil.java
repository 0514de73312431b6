/*
 * Fetches the live topic list for a channel with a GET request and hands it to a TopicListListener
 * as a list of LiveObject. Every outcome calls the listener: with the parsed list when the reply's
 * "rt" is "1", otherwise with null. Each path then dismisses the shared DialogUtils wait dialog if
 * it is showing, so a caller can show that dialog before calling getTopicList. The listener must
 * be set first, because every path calls it without a null check.
 */
package com.dravovel.lhyt.player;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * @describe 话题直播列表
 * 
 */
public class LiveListUtil {

	private TopicListListener											topicListListener;

	public void getTopicList(String channelId, int sum,
			String type) {
		// channelId, sum and type are built into the URL itself rather than sent as request
		// parameters.
		String url = HttpClentLinkNet.getInstants().getLiveListUrl(channelId, sum, type);
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(Object t) {
					if (t != null && StringUtils.isNotEmpty(t.toString())) {

						String js = t.toString();
						MyLog.i("server_port", "直播话题列表返回>>>>" + js);
						try {
							JSONObject cp = new JSONObject(js);
							if (cp.getString("rt").equals("1")) {
								Gson gson = new Gson();
								String commentConJson = cp.getString("con");
								// The TypeToken keeps the List<LiveObject> element type, which
								// Gson needs to build LiveObject items instead of generic maps.
								List<LiveObject> topicCommentList = gson.fromJson(commentConJson, new TypeToken<List<LiveObject>>() {
								}.getType());
								topicListListener.getTopicList(topicCommentList);
							} else {
								topicListListener.getTopicList(null);
							}
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
						} catch (Exception e) {
							topicListListener.getTopicList(null);
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
						}
					} else {
						topicListListener.getTopicList(null);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The listener is told before the base failure handling runs.
					topicListListener.getTopicList(null);
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					super.onFailure(t, errorNo, strMsg);
				}
			});
	}

	/**
	 * @return the topicListListener
	 */
	public TopicListListener getTopicListListener() {
		return topicListListener;
	}

	/**
	 * @param topicListListener the topicListListener to set
	 */
	public void setTopicListListener(TopicListListener topicListListener) {
		this.topicListListener = topicListListener;
	}

	public interface TopicListListener {
		public void getTopicList(List<LiveObject> tlist);
	}

}
