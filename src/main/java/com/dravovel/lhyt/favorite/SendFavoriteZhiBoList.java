/*
 * Sends the user's edited live-stream favourites back to the server as one comma-separated id
 * string and reports success or failure to a registered listener. sendFavoriteZhiBoList builds the
 * id string and posts it with the user's phone as mobileId; the response callback then reads only
 * the rt field of the JSON reply. Only rt "1" reports true. An empty body, any other rt, a parse
 * error and a network failure all report false, and each path closes the shared wait dialog if it
 * is showing.
 */
package com.dravovel.lhyt.favorite;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 提交被编辑过的直播收藏列表
 */
public class SendFavoriteZhiBoList {
    /**
     * Must be set before sendFavoriteZhiBoList runs, since the callbacks call it without a null
     * check.
     */
    private SendFavoriteZhiBoListListener sendFavoriteZhiBoListListener;

    /**
     * mDatas must not be null, since its size is read at once. The ids are joined without a
     * trailing comma: ids 7, 12 and 30 give "7,12,30", and an empty list sends an empty string for
     * ids.
     */
    public void sendFavoriteZhiBoList(List<CollectZhiBo> mDatas) {
        StringBuffer sb = new StringBuffer();
        if (mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (i != mDatas.size() - 1) {
                    sb.append(mDatas.get(i).getId() + ",");
                } else {
                    sb.append(mDatas.get(i).getId());
                }
            }
        } else {
            sb.append("");
        }
        // 获取当前登录用户mobileId
        String mobileId = null;
        // mobileId is null when nobody is logged in or no user record exists.
        if (Constants.isLogin) {
            if (Constants.userMode != null) {
                mobileId = Constants.userMode.getPhone();
            }
        }
        // 向指定地址提交收藏列表请求
        String url = HttpClentLinkNet.getInstants().getCOLLECT_EDIT_ZHIBO_LIST();
        // 请求参数
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", mobileId);
        ajaxParams.put("ids", sb.toString());
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t == null || !StringUtils.isNotEmpty(t.toString())) {
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    sendFavoriteZhiBoListListener.setSendResult(false);
                    return;
                }
                String js = t.toString();
                MyLog.i("server_port", "维护直播收藏列表返回>>>>" + js);
                try {
                    JSONObject jo = new JSONObject(js);
                    // A reply without rt throws JSONException and is reported as false by the
                    // catch block.
                    if (jo.getString("rt").equals("1")) {
                        sendFavoriteZhiBoListListener.setSendResult(true);
                    } else {
                        sendFavoriteZhiBoListListener.setSendResult(false);
                    }
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                } catch (Exception e) {
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    sendFavoriteZhiBoListListener.setSendResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFavoriteZhiBoListListener.setSendResult(false);
                if (DialogUtils.isShowWaitDialog())
                    DialogUtils.dismissDialog();
            }
        });
    }

    public SendFavoriteZhiBoListListener getSendFavoriteZhiBoListListener() {
        return sendFavoriteZhiBoListListener;
    }

    public void setSendFavoriteZhiBoListListener(SendFavoriteZhiBoListListener sendFavoriteZhiBoListListener) {
        this.sendFavoriteZhiBoListListener = sendFavoriteZhiBoListListener;
    }

    // 编辑收藏列表返回结果监听接口
    public interface SendFavoriteZhiBoListListener {
        void setSendResult(boolean result);
    }
}
