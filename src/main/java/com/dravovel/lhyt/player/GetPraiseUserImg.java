/*
 * Posts the same four parameters as GetCommendHeadPortraitURL to the same URL, logs the reply and
 * checks whether its "rt" field equals "1". A PraiseUserListener can be stored and read back
 * through the getter and setter.
 */
package com.dravovel.lhyt.player;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	获得点赞用户头像
 */
public class GetPraiseUserImg {

	private PraiseUserListener praiseUserListener;
	
	/**
	 * 请求点赞用户头像
	 * @param commentReplyId
	 * @param sum
	 * @param type
	 * @param providerCode
	 */
	public void sendCheckCommentNumURL(String commentReplyId,String sum, String type,String providerCode) {
		AjaxParams params = new AjaxParams();
		params.put("commentReplyId", commentReplyId);
		params.put("sum", sum);
		params.put("type", type);
		params.put("providerCode", providerCode);
		
		String url = HttpClentLinkNet.getInstants().getCommendHeadPortraitURL();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				// Unlike GetCommendHeadPortraitURL, an empty body still reaches the parser, where
				// it fails and lands in the catch below.
				if (t != null) {
					
					String result = t.toString();
					MyLog.i("server_port", "获得点赞人的头像>>>>"+result);
					try {
						JSONObject jo = new JSONObject(result);
						// getString throws JSONException when "rt" is missing, and the catch below
						// prints it.
						String rt = jo.getString("rt");
						boolean isSuccess = "1".equals(rt);
						if (isSuccess) {
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}

		});
		
	}
	
	public PraiseUserListener getPraiseUserListener() {
		return praiseUserListener;
	}

	public void setPraiseUserListener(
			PraiseUserListener praiseUserListener) {
		this.praiseUserListener = praiseUserListener;
	}

	public interface PraiseUserListener {
		public void setPraiseImg(String[] praiseImg);
	}

}
