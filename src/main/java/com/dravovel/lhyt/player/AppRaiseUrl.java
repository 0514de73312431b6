/*
 * Queries raise info for a pId, user and type by POST and hands one string to the listener. That
 * string is the des text when rt is "1", and "-1" otherwise. Empty bodies, invalid JSON and
 * network failures all give "-1". The listener is called unchecked, so it must be set before the
 * request completes.
 */
package com.dravovel.lhyt.player;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRaiseUrl {
	
	private setAppRaiseUrlListener appRaiseUrlListener;
	
	//查询APP赏花打脸信息.
	public void sendAppRaiseUrl(String pId,final String type){
		String url = HttpClentLinkNet.getInstants().getAPP_RAISE();
		// Uses the phone number when logged in with a user model, otherwise the device MAC.
		String u = Constants.MAC;//设备标识
		if(Constants.isLogin&&Constants.userMode!=null)
			u = Constants.userMode.getPhone();
		AjaxParams params = new AjaxParams();
		params.put("pId", pId);
		params.put("user", u);
		params.put("type", type);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				if(t!=null&&StringUtils.isNotEmpty(t.toString())){
					String js = t.toString();
					MyLog.i("server_port", "赏花打脸查询 返回>>>>"+js);
					try {
						JSONObject cp = new JSONObject(js);
						String rt = "";
						if(cp.has("rt")){
							rt = cp.getString("rt");
						}
						String des = "";
						if(cp.has("des")){
							des = cp.getString("des");
						}
						// A missing rt stays "" and so reports "-1".
						if(rt.equals("1")){
							//成功
							appRaiseUrlListener.setAppRaiseUrl(des);
						}else{
							//失败
							appRaiseUrlListener.setAppRaiseUrl("-1");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						appRaiseUrlListener.setAppRaiseUrl("-1");
					}	
				}else{
					appRaiseUrlListener.setAppRaiseUrl("-1");
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				appRaiseUrlListener.setAppRaiseUrl("-1");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public interface setAppRaiseUrlListener {
		public void setAppRaiseUrl(String result);
	}
	public  setAppRaiseUrlListener getAppRaiseUrlListener() {
		return appRaiseUrlListener;
	}
	public void setAppRaiseUrlListener(setAppRaiseUrlListener appRaiseUrlListener) {
		this.appRaiseUrlListener = appRaiseUrlListener;
	}
}
