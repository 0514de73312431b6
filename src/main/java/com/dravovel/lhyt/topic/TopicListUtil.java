/*
 * Builds the list URL from channel, page index and page size, then sends a GET request. A
 * TopicListCon is parsed only when the answer's rt is "1". An empty body, any other rt, unreadable
 * JSON or a failed request all reach the listener as null. The listener has to be set before the
 * answer arrives, because both callbacks call it without a null check.
 */
package com.dravovel.lhyt.topic;

import com.google.gson.Gson;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 频道下的专题列表, one page at a time. The listener gets the page (its topics in relevantCon,
 * with count, totalPage, currentPage and perPage), or null when none came back.
 */
public class TopicListUtil {

	private TopicListListener topicListListener;

	public void getTopicList(String channelId, int pageIndex, int sum) {
		String url = HttpClentLinkNet.getInstants().getTopicListUrl(channelId, pageIndex, sum);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				TopicListCon topicCon = null;
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					MyLog.i("server_port", "专题列表>>" + t);
					try {
						// The body is parsed twice: once as a JSON object only to read rt, then
						// whole by Gson. A missing rt throws and lands in the catch below.
						if ("1".equals(new JSONObject(t.toString()).getString("rt"))) {
							topicCon = new Gson().fromJson(t.toString(), TopicListCon.class);
						}
					} catch (Exception e) {
						topicCon = null;
					}
				}
				topicListListener.getTopicList(topicCon);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				topicListListener.getTopicList(null);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void setTopicListListener(TopicListListener topicListListener) {
		this.topicListListener = topicListListener;
	}

	public interface TopicListListener {
		void getTopicList(TopicListCon topicCon);
	}
}
