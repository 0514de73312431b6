/*
 * Posts a request for a plate's classify entries and reports the outcome through
 * SetGetDJClassifyListener. sendGetDJClassify sends userId, mobileId and plateId. When the
 * response's rt is "1", the cons array is parsed into DJClassifyBean objects and passed on with
 * true; every other outcome passes null and false. The wait dialog is dismissed after either
 * callback. The listener must be set before the response arrives, as every path calls it.
 */
package com.dravovel.lhyt.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dj.bean.DJClassifyBean;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 获取分类信息工具类
 */
public class GetDJClassify {

	public void sendGetDJClassify(String userId, String plateId){
		String url = HttpClentLinkNet.getInstants().getDJ_CLICKMORE();
		String mobileId ;
        // The phone number identifies the device when logged in with a user loaded; otherwise the
        // MAC constant is sent.
        if (Constants.isLogin && Constants.userMode!=null) {
        	mobileId = Constants.userMode.getPhone();
        }else{
        	mobileId = Constants.MAC;
        }
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("mobileId", mobileId);
		params.put("plateId", plateId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
		   }
			@Override
			public void onSuccess(Object t) {
				if(t!=null && StringUtils.isNotEmpty(t.toString())){
					String js = t.toString();
					MyLog.i("server_port", "分类更多详情>>>"+js+"");
					try {
						JSONObject jsonObject = new JSONObject(js);
						// Only rt equal to "1" counts as success; a missing rt throws and lands in
						// the catch below.
						if(jsonObject.getString("rt").equals("1")){
							Gson gson = new Gson();
							List<DJClassifyBean> list = gson.fromJson(jsonObject.getString("cons"), new TypeToken<List<DJClassifyBean>>(){}.getType());
							// Gson yields null for input such as an empty or null cons value,
							// which is reported as failure.
							if(list!=null){
								setGetDJClassifyListener.setDJClassifyBean(list, true);
							}else{
								setGetDJClassifyListener.setDJClassifyBean(null, false);	
							}
						}else{
							setGetDJClassifyListener.setDJClassifyBean(null, false);
						}
					} catch (Exception e) {
						setGetDJClassifyListener.setDJClassifyBean(null, false);
					}
				}else{
					setGetDJClassifyListener.setDJClassifyBean(null, false);
				}
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				setGetDJClassifyListener.setDJClassifyBean(null, false);
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	private SetGetDJClassifyListener setGetDJClassifyListener;
	public interface SetGetDJClassifyListener{
		void setDJClassifyBean(List<DJClassifyBean> list, boolean b);
	}
	public SetGetDJClassifyListener getSetGetDJClassifyListener() {
		return setGetDJClassifyListener;
	}

	public void setSetGetDJClassifyListener(SetGetDJClassifyListener setGetDJClassifyListener) {
		this.setGetDJClassifyListener = setGetDJClassifyListener;
	}
	
}
