/*
 * Requests the live program list for a program id over HTTP and gives the parsed list to the
 * registered PlayBillListener. The listener is called only when the response's "rt" field equals
 * "1". On success, failure, empty reply or parse error, the wait dialog is dismissed if it is
 * showing. setPlayBillListener must be called before the response arrives.
 */
package com.dravovel.lhyt.playpage;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class PlayBillUtil {

	private PlayBillListener  playBillListener;
	/** 获取节目单 */
	public void getPlaybillList(String programId) {
		String  url=HttpClentLinkNet.getInstants().getLiveProgramList(programId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// The listener always receives this new list. A null Gson result leaves it
						// empty instead of passing null.
						List<PlayBillMode>  livePlayBill=new ArrayList<PlayBillMode>();
						if (t != null && StringUtils.isNotEmpty(t.toString())) {
							String js = t.toString();
							try {

								JSONObject cp = new JSONObject(js);
								// Any other "rt" value produces no callback. A missing "rt" or
								// "con" key throws JSONException, and the catch below only
								// dismisses the dialog.
								if (cp.getString("rt").equals("1")) {
									String jsonStr = cp.getString("con");
									Gson gson = new Gson();
									List<PlayBillMode> playbillList = gson
											.fromJson(jsonStr,
													new TypeToken<List<PlayBillMode>>() {
													}.getType());
									if (playbillList != null) {
										livePlayBill.addAll(playbillList);
									}
									playBillListener.setLiveProgram(livePlayBill);
								}
								if (DialogUtils.isShowWaitDialog())
									DialogUtils.dismissDialog();
							} catch (Exception e) {
								// This also catches exceptions thrown from the listener callback,
								// which are dropped silently.
								if (DialogUtils.isShowWaitDialog())
									DialogUtils.dismissDialog();
							}
						} else {
							Log.i("playbill", "收藏返回：t== " + String.valueOf(t));
							if (DialogUtils.isShowWaitDialog())
								DialogUtils.dismissDialog();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (DialogUtils.isShowWaitDialog())
							DialogUtils.dismissDialog();
						// The dialog is closed before the superclass handling runs.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}


		public PlayBillListener getPlayBillListener() {
		return playBillListener;
	}


	public void setPlayBillListener(PlayBillListener playBillListener) {
		this.playBillListener = playBillListener;
	}


		public interface PlayBillListener {
		
		public void setLiveProgram(List<PlayBillMode> playBills);	

	}
	
	
}
