/*
 * Fetches the advertising slot list from the server and publishes it through static fields of
 * Constants. sendAdvertiseList posts programId, adId and appId. When the response's rt is "1", the
 * con array is parsed into Advertise objects and each known adId sets its matching Constants slot.
 * The whole list is then appended to Constants.advertises and the registered listener is notified.
 * Callers must set the listener before the response arrives; failed requests and exceptions while
 * handling the response end without the callback.
 */
package com.dravovel.lhyt.advertise;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AdvertiseList {
	/**
	 * Notified after each successful parse; it must be set before the response to
	 * sendAdvertiseList arrives.
	 */
	private setAdvertiseListListener advertiseListListener;
	public void sendAdvertiseList(String programId, String adId,String appId) {
		AjaxParams params = new AjaxParams();
		params.put("programId", programId);
		params.put("adId", adId);
		params.put("appId", appId);
		String url=HttpClentLinkNet.getInstants().getADVERTISE_LIST();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) 
					{
						// 返回json字符串，con字段为广告位列表
						String jsonText;
						// A null or empty body is ignored, with no callback.
						if (t != null && StringUtils.isNotEmpty(t.toString())) 
						{
							jsonText = t.toString();
							MyLog.i("server_port", "1.69广告位查询返回>>>>"+ jsonText);
							JSONObject response;
							try 
							{
								response = new JSONObject(jsonText);
								String requestResult = response.getString("rt");
								// Any rt other than "1" leaves all Constants untouched and skips
								// the callback.
								if (requestResult.equals("1")) 
								{
									Gson gson = new Gson();// 创建Gson对象
									String commentConJson = response.getString("con");// 获取con字段的String类型数据
									// The TypeToken gives Gson the full List<Advertise> type, so
									// each element of con becomes an Advertise.
									List<Advertise> masterComments = gson.fromJson(commentConJson,new TypeToken<List<Advertise>>() {}.getType());
									 if (masterComments.size() > 0) 
									 {
											// Each entry is matched by adId against nine known
											// slot names; an entry with an unknown id sets no slot
											// but is still appended to advertises below.
											for (int i = 0; i < masterComments.size(); i++) 
											{
												// Every known id follows the same rule: state "0"
												// stores slotId in the matching Constants field, and
												// any other state stores "". Example: entries
												// HOME_SPLASH with state "0" and slotId S, then
												// IMAGE_FEED with state "1", leave HOME_SPLASH = S
												// and IMAGE_FEED = "". A later entry with the same
												// adId overwrites an earlier one, and slots missing
												// from the list keep their previous values.
												if (masterComments.get(i).getAdId().equals("SEARCH_FEED")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.SEARCH_FEED = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.SEARCH_FEED = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("IMAGE_FEED"))
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.IMAGE_FEED = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.IMAGE_FEED = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("TEXTIMAGE_FEED")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.TEXTIMAGE_FEED = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.TEXTIMAGE_FEED = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("INTERACTION_FEED")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.INTERACTION_FEED = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.INTERACTION_FEED = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("ALBUM_BANNER")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.ALBUM_BANNER = masterComments.get(i).getSlotId();
														
													} 
													else 
													{
														Constants.ALBUM_BANNER = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("HOME_SPLASH")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.HOME_SPLASH = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.HOME_SPLASH = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("HOME_FEED")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.HOME_FEED = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.HOME_FEED = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("HOME_INDEX")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.HOME_INDEX = masterComments.get(i).getSlotId();
													}
													else 
													{
														Constants.HOME_INDEX = "";
													}
												} 
												else if (masterComments.get(i).getAdId().equals("HOME_HEADLINE")) 
												{
													if (masterComments.get(i).getState().equals("0")) 
													{
														Constants.HOME_HEADLINE = masterComments.get(i).getSlotId();
													} 
													else 
													{
														Constants.HOME_HEADLINE = "";
													}
												}
												
											}
									 }
									// addAll appends without clearing, so each successful call
									// adds its entries to Constants.advertises.
									Constants.advertises.addAll(masterComments);// 将实体类集合添加到全局常量List中
									// With no listener set, this call throws inside the try, and
									// the catch ends processing after the list has already been
									// stored.
									advertiseListListener.setAdvertiseList();
								}
							} 
							catch (Exception e)
							{

							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						// Failure only defers to the base callback, so the listener is not called
						// and Constants stay unchanged.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Takes no arguments, so receivers read the results from Constants.
	 */
	public interface setAdvertiseListListener {
		public void setAdvertiseList();
	}

	public setAdvertiseListListener getAdvertiseListListener() {
		return advertiseListListener;
	}

	public void setAdvertiseListListener(setAdvertiseListListener advertiseListListener) {
		this.advertiseListListener = advertiseListListener;
	}
}
