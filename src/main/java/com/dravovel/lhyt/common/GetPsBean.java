/*
 * Fetches a PsBean record from the server and passes the result to one registered listener.
 * sendGetPsBean posts the version number and Constants.MAC to the address from HttpClentLinkNet.
 * The asynchronous callback then reports either a filled PsBean with true, or null with false when
 * the reply is empty, rt is not "1", parsing fails or the request fails.
 */
package com.dravovel.lhyt.common;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class GetPsBean {

	/**
	 * Read when the reply arrives, not when the request is sent; each result path skips the report
	 * when it is null.
	 */
	private GetPsBeanListener psBeanListener;
	public void sendGetPsBean(String versionNo) {
		String port = HttpClentLinkNet.getInstants().getPS_BEAN();
		AjaxParams params = new AjaxParams();
		params.put("versionNo", versionNo);
		params.put("macId", Constants.MAC);
		MyLog.i("server_port", "跑神请求："+port+"/    /    /"+versionNo+"/"+Constants.MAC);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(
				port, params,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null && StringUtils.isNotEmpty(t.toString())) {
							String js = t.toString();
							MyLog.i("server_port", "跑神详情>>" + js);
							try {
								JSONObject cp = new JSONObject(js);
								// getString throws when "rt" is absent, so such a reply goes to
								// the catch as a failure; only the exact string "1" succeeds,
								// while "0" or " 1" take the else branch.
								if (cp.getString("rt").equals("1")) {
									PsBean psBean = new PsBean();
									if (cp.has("rt")) {
										psBean.setRt(cp.getString("rt"));
	 								}
									// Each optional key is copied only when present, so a missing
									// key leaves that PsBean field at its default.
									if (cp.has("des")) {
										psBean.setDes(cp.getString("des"));
	 								}
									if (cp.has("pageId")) {
										psBean.setPageId(cp.getString("pageId")
												+ "");
									}

									if (cp.has("urlInfo")) {
										psBean.setUrlInfo(cp
												.getString("urlInfo"));
									}

									if (cp.has("PicAddress")) {
										psBean.setPicAddress(cp
												.getString("PicAddress"));
									}

									if (cp.has("beginTime")) {
										psBean.setBeginTime(cp
												.getString("beginTime"));
									}

									if (cp.has("endTime")) {
										psBean.setEndTime(cp
												.getString("endTime"));
									}

									if (cp.has("popState")) {
										psBean.setPopState(cp
												.getString("popState")
												+ "");
									}

									// The reply's "urlName" key is stored through setName.
									if (cp.has("urlName")) {
										psBean.setName(cp.getString("urlName")
												+ "");
									}
									if (psBeanListener != null) {
										// This call is inside the try, so an exception thrown by
										// the listener is caught below and the listener is called
										// again with (null, false).
										psBeanListener.setPsBean(psBean, true);
									}
								}else{
									if (psBeanListener != null) {
										psBeanListener.setPsBean(null, false);
									}
								}
							}  catch (Exception e) {
								if (psBeanListener != null) {
									psBeanListener.setPsBean(null, false);
								}
							}

						} else {
							if (psBeanListener != null) {
								psBeanListener.setPsBean(null, false);
							}
						}
						// Runs after every success-callback path, empty and unparsable replies
						// included, and closes the shared wait dialog only if one is showing.
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						if (psBeanListener != null) {
							psBeanListener.setPsBean(null, false);
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public interface GetPsBeanListener {
		public void setPsBean(PsBean psBean, boolean isSuc);
	}

	public GetPsBeanListener getPsBeanListener() {
		return psBeanListener;
	}

	public void setPsBeanListener(GetPsBeanListener psBeanListener) {
		this.psBeanListener = psBeanListener;
	}

}
