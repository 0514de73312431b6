/*
 * Sends a POST to the add-raise endpoint with a pId, a user value and a type, then reports the
 * outcome through a listener. The listener is called without a null check on every path, so it
 * must be set before any response or failure arrives.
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

public class AddAppRaiseUrl {
	private setAddRaiseUrlListener addRaiseUrlListener;
	
	//添加APP赏花打脸访问地址.
	public void sendAddAppRaiseUrl(String pId,final String type){
		String url = HttpClentLinkNet.getInstants().getADD_APP_RAISE();
		// The logged-in user's phone replaces the device MAC only when the login flag is true and
		// the user model is non-null.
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
					MyLog.i("server_port", "赏花打脸添加 返回>>>>"+js);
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
						// Only rt "0" or "2" counts as failure. Any other value reports success,
						// including the empty default used when rt is missing.
						if(rt.equals("0")||rt.equals("2")){
							//失败
							addRaiseUrlListener.setAddRaiseUrl(false, rt,des);
						}else{
							//成功
							addRaiseUrlListener.setAddRaiseUrl(true, rt,des);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On the invalid-JSON, empty-body and network-failure paths, rt is null
						// and the type argument is passed in the des slot.
						addRaiseUrlListener.setAddRaiseUrl(false, null,type);
					}	
				}else{
					addRaiseUrlListener.setAddRaiseUrl(false, null,type);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				addRaiseUrlListener.setAddRaiseUrl(false, null,type);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public interface setAddRaiseUrlListener {
		public void setAddRaiseUrl(boolean result,String rt,String des);
	}
	public  setAddRaiseUrlListener getAddRaiseUrlListener() {
		return addRaiseUrlListener;
	}
	public void setAddRaiseUrlListener(setAddRaiseUrlListener addRaiseUrlListener) {
		this.addRaiseUrlListener = addRaiseUrlListener;
	}

}
