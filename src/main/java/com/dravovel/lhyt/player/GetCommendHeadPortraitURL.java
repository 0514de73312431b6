/*
 * Posts a request for the avatars of users who praised a comment or reply, and hands the parsed
 * reply to a GetCommendHeadListener. sendGetHead sends its four arguments as POST parameters to
 * the URL supplied by HttpClentLinkNet. The success callback reads "rt", "des" and the "con"
 * string array, then calls the listener once. The listener must be set through
 * setGetCommendHeadListener before a response arrives, since it is called without a null check.
 */
package com.dravovel.lhyt.player;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommendHeadPortraitURL {

	private GetCommendHeadListener headListener;
	
	/**
	 * 获得赞的人集合
	 * @param commentReplyId
	 * @param sum
	 * @param type
	 * @param providerCode
	 */
	public void sendGetHead(String commentReplyId,String sum, String type,String providerCode) {
		String url = HttpClentLinkNet.getInstants().getCommendHeadPortraitURL();
		AjaxParams params = new AjaxParams();
		params.put("commentReplyId", commentReplyId);
		params.put("sum", sum);
		params.put("type", type);
		params.put("providerCode", providerCode);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// A null or empty response body is dropped without calling the listener.
						if (t != null && StringUtils.isNotEmpty(t.toString())) {
							
							String js = t.toString();
							MyLog.i("server_port", "获取点赞头像>>>>"+js);
							try {
								JSONObject cp = new JSONObject(js);
								// A missing "rt" or "des" key leaves an empty string instead of
								// throwing.
								String rt = "";
								if (cp.has("rt")) {
									rt = cp.getString("rt");
								}
								String des = "";
								if (cp.has("des")) {
									des = cp.getString("des");
								}
								JSONArray cplist = new JSONArray();
								// con stays null when "con" is absent or is an empty array, so the
								// listener receives null rather than a zero-length array.
								String[] con = null;
								if (cp.has("con")) {
									cplist = cp.getJSONArray("con");
									if (cplist != null && cplist.length() > 0) {
										con = new String[cplist.length()];
										for (int i = 0; i < cplist.length(); i++) {
											con[i] = cplist.getString(i);
										}
									}
								}
								headListener.setConmmendHead(rt, des, con);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}
	
	
	public GetCommendHeadListener getCommendHeadListener() {
		return headListener;
	}

	public void setGetCommendHeadListener(
			GetCommendHeadListener headListener) {
		this.headListener = headListener;
	}

	public interface GetCommendHeadListener {
		public void setConmmendHead(String rt,String des,String[] con);
	}
}
