/*
 * Asks the server for a comment's like count and whether it was already liked, passing rt, des,
 * tag and sum to the listener as strings. Each missing field becomes "", and invalid JSON yields
 * four empty strings. A null or empty body and a network failure both end without calling the
 * listener, so callers get no callback in those cases.
 */
package com.dravovel.lhyt.player;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCommentNum {
	
	private CheckCommentNumListener commentNumListener;
	
	
	//查询点赞数和是否已经点赞
	public void sendCheckCommentNumURL(String commentReplyId,String code,String type,String providerCode) {
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("commentReplyId", commentReplyId); //评论id
		ajaxParams.put("code", code);
		ajaxParams.put("type", type); //点赞类型
		ajaxParams.put("providerCode", providerCode);
		
		String url = HttpClentLinkNet.getInstants().getCheckCommentNumURL();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(Object t) {
				// result stays "" when t is null, which makes the isNotEmpty check skip parsing.
				String result = "";
				if(t!=null){
					result = t.toString();
					MyLog.i("server_port", "查询点赞数和是否已经点赞>>>>"+result);
				}
				if (StringUtils.isNotEmpty(result) ) {
					try {
						JSONObject cp = new JSONObject(result);
						String rt = "";
						if(cp.has("rt")){
							rt = cp.getString("rt");
						}
						String des = "";
						if(cp.has("des")){
							des = cp.getString("des");
						}
						String tag = "";
						if(cp.has("tag")){
							tag = cp.getString("tag");
						}
						String sum = "";
						if(cp.has("sum")){
							sum = cp.getString("sum");
						}
						// The listener is called without a null check, so it must be set before
						// the request is sent.
						commentNumListener.setCheckCommentNum(rt, des, tag, sum);
					} catch (JSONException e) {
						e.printStackTrace();
						commentNumListener.setCheckCommentNum("", "", "", "");
					}
				}
			}
		});
	}
	
	
	public interface CheckCommentNumListener{
		public void setCheckCommentNum(String rt,String des,String tag,String sum);
	}

	public CheckCommentNumListener getCommentNumListener() {
		return commentNumListener;
	}

	public void setCommentNumListener(CheckCommentNumListener commentNumListener) {
		this.commentNumListener = commentNumListener;
	}
	
	
}
