/*
 * Posts channelId and topicId, each only when not empty, to the topic URL and turns the answer
 * into a TopicCollection for the listener. On success and on failure alike, it then closes the
 * shared wait dialog if one is showing. A screen that opened that dialog before calling getTopic
 * is therefore freed from closing it.
 */
package com.dravovel.lhyt.topic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 专题详情: the current topic of a channel (or the topic named), its related topics and its
 * comments. The listener always gets a collection: its ret is "1" when a topic came back, and
 * otherwise the answer's rt, or "0" when there was no answer.
 */
public class TopicUtil {

	private TopicListener topicListener;

	public void getTopic(String channelId, String topicId) {
		String url = HttpClentLinkNet.getInstants().getTopicUrl();
		AjaxParams params = new AjaxParams();
		if (StringUtils.isNotEmpty(channelId)) {
			params.put("channelId", channelId);
		}
		if (StringUtils.isNotEmpty(topicId)) {
			params.put("topicId", topicId);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				TopicCollection topicCon = new TopicCollection();
				topicCon.setRet("0");
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					MyLog.i("server_port", "专题详情>>" + t);
					try {
						JSONObject cp = new JSONObject(t.toString());
						// ret takes the answer's rt before anything else is parsed, so a later
						// parse error has to undo it. The catch does this by starting again from a
						// fresh collection.
						topicCon.setRet(cp.getString("rt"));
						if ("1".equals(topicCon.getRet())) {
							Gson gson = new Gson();
							topicCon.setCurrentTopic(gson.fromJson(cp.getString("con"), TopicObject.class));
							// relevantCon and commentCon are optional, and when either is absent
							// its setter is simply not called. A missing con throws instead,
							// turning the whole answer into ret "0".
							if (cp.has("relevantCon")) {
								// A TypeToken carries the full List<TopicObject> type, which Gson
								// needs because a plain List class would lose the element type.
								topicCon.setRelevantCon(gson.<List<TopicObject>>fromJson(cp.getString("relevantCon"), new TypeToken<List<TopicObject>>() {}.getType()));
							}
							if (cp.has("commentCon")) {
								topicCon.setCommentCon(gson.<List<TopicCommentObject>>fromJson(cp.getString("commentCon"), new TypeToken<List<TopicCommentObject>>() {}.getType()));
							}
						}
					} catch (Exception e) {
						// Starting fresh drops everything parsed so far, so a bad commentCon also
						// discards the current topic and related topics.
						topicCon = new TopicCollection();
						topicCon.setRet("0");
					}
				}
				// The listener is told before the dialog closes and without a null check, so
				// setTopicListener must come before getTopic.
				topicListener.setTopicDetails(topicCon);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				TopicCollection topicCon = new TopicCollection();
				topicCon.setRet("0");
				topicListener.setTopicDetails(topicCon);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void setTopicListener(TopicListener topicListener) {
		this.topicListener = topicListener;
	}

	public interface TopicListener {
		void setTopicDetails(TopicCollection topicCon);
	}
}
