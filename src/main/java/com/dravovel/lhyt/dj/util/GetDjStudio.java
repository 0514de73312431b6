/*
 * Issues two host studio requests and reports both through one GetDjStudioListener.
 * sendDjStudioGet fetches the studio list with a GET and passes the DJBean list from con to
 * setDjStudioGet. getDjStudioPost posts userId and mobileId for one host, hands the response to
 * DJStudioUtil and passes the resulting DJStudioBean to setDjStudioPost. Success in either case
 * requires rt equal to "1"; other outcomes pass null and false. The listener must be set before
 * either response arrives.
 */
package com.dravovel.lhyt.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 获取轮播图右侧Adapter图文显示
 * 
 */
public class GetDjStudio {
	
	public void sendDjStudioGet(){
		String url = HttpClentLinkNet.getInstants().getDJ_STUDIO();
		// A raw AjaxCallBack delivers the body as Object, which is read through toString.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
		   }
			@Override
			public void onSuccess(Object t) {
				if(t!=null && StringUtils.isNotEmpty(t.toString())){
					String js = t.toString();
					MyLog.i("server_port", "工作室详情>>"+js+"");
					try {
						JSONObject jsonObject = new JSONObject(js);
						if(jsonObject.getString("rt").equals("1")){
							Gson gson = new Gson();
							// Gson maps the con array to DJBean objects; parse errors fall to the
							// catch and are reported as failure.
							List<DJBean> list = gson.fromJson(jsonObject.getString("con"), new TypeToken<List<DJBean>>(){}.getType());
							djStudioListener.setDjStudioGet(list, true);
						}else{
							djStudioListener.setDjStudioGet(null, false);
						}
					} catch (Exception e) {
						djStudioListener.setDjStudioGet(null, false);
					}
				}else{
					djStudioListener.setDjStudioGet(null, false);
				}
				// Dismisses the wait dialog once the result has been reported.
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				djStudioListener.setDjStudioGet(null, false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	private GetDjStudioListener djStudioListener;
	public interface GetDjStudioListener{
		void setDjStudioGet(List<DJBean> list, boolean b);
		/**
		 * Called only by getDjStudioPost; sendDjStudioGet reports through setDjStudioGet.
		 */
		void setDjStudioPost(DJStudioBean djStudioBean, boolean b);
	}
	public GetDjStudioListener getDjStudioListener() {
		return djStudioListener;
	}

	public void setDjStudioListener(GetDjStudioListener djStudioListener) {
		this.djStudioListener = djStudioListener;
	}
	public void getDjStudioPost(String userId){
		String url = HttpClentLinkNet.getInstants().getDJ_DETAILS();
		String mobileId ;
        // Same device id choice as the classify request: the phone when logged in, the MAC
        // otherwise.
        if (Constants.isLogin && Constants.userMode!=null) {
        	mobileId = Constants.userMode.getPhone();
        }else{
        	mobileId = Constants.MAC;
        }
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("mobileId", mobileId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
		   }
			@Override
			public void onSuccess(Object t) {
				
				if(t!=null && StringUtils.isNotEmpty(t.toString())){
					String js = t.toString();
					MyLog.i("server_port", "主持人工作室详情>>"+js);
					try {
						JSONObject jsonObject = new JSONObject(js);
						if(jsonObject.getString("rt").equals("1")){
							// Passes the whole response object, so userInfo, bannerList and cons
							// are read from its top level.
							DJStudioBean djStudioBean = DJStudioUtil.getDJStudioBean(jsonObject);
							// A null bean means DJStudioUtil hit a JSONException, and it is
							// reported as failure.
							if(djStudioBean!=null){
								djStudioListener.setDjStudioPost(djStudioBean, true);
							}else{
								djStudioListener.setDjStudioPost(null, false);	
							}
						}else{
							djStudioListener.setDjStudioPost(null, false);
						}
					} catch (Exception e) {
						djStudioListener.setDjStudioPost(null, false);
					}
				}else{
					djStudioListener.setDjStudioPost(null, false);
				}
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onSuccess(t);
			}
			// A network failure reports null and false, then dismisses the dialog if it is shown.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				djStudioListener.setDjStudioPost(null, false);
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
}
