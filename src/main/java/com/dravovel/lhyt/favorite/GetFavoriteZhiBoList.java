/*
 * Requests the logged-in user's saved live-stream favourites from the server and passes the
 * decoded list to a single registered listener. sendGetCollectList posts the user's phone as
 * mobileId, and the response callback parses a JSON reply with rt and con fields, turning con into
 * CollectZhiBo objects with Gson. The listener gets null for no list. That covers an empty body,
 * an rt other than "1", a parse error and a network failure, and each of these paths also closes
 * the shared wait dialog if it is showing.
 */
package com.dravovel.lhyt.favorite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * 获取个人直播收藏列表
 */
public class GetFavoriteZhiBoList {

    /**
     * Receives every result. It must be set through setCollectZhiBoListListener before
     * sendGetCollectList runs, because the callbacks call it without a null check.
     */
    private GetCollectZhiBoListListener collectZhiBoListListener;

    public void sendGetCollectList() {
        // 获取当前登录用户mobileId
        String mobileId = null;
        // mobileId stays null when no user is logged in or no user record exists; the request is
        // still sent with that value.
        if (Constants.isLogin) {
            if (Constants.userMode != null) {
                mobileId = Constants.userMode.getPhone();
            }
        }
        // 向指定地址提交收藏列表请求
        String url = HttpClentLinkNet.getInstants().getCollectZhiBoListUrl();
        // 请求参数
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", mobileId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // An absent or empty body is treated like a failed request, so the caller gets
                // null rather than an empty list.
                if (t == null || !StringUtils.isNotEmpty(t.toString())) {
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    collectZhiBoListListener.setCollectZhiBoList(null);
                    return;
                }
                String js = t.toString();
                MyLog.i("server_port", "获取直播收藏列表>>>>" + js);
                try {
                    JSONObject cp = new JSONObject(js);
                    // Only an rt equal to "1" counts as success. A missing rt or con key throws
                    // JSONException, and malformed con JSON makes Gson throw; both land in the
                    // catch block, which also reports null.
                    if (cp.getString("rt").equals("1")) {
                        Gson gson = new Gson();
                        String commentConJson = cp.getString("con");
                        List<CollectZhiBo> list = gson.fromJson(commentConJson, new TypeToken<List<CollectZhiBo>>() {
                        }.getType());
                        collectZhiBoListListener.setCollectZhiBoList(list);
                    } else {
                        collectZhiBoListListener.setCollectZhiBoList(null);
                    }
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                } catch (Exception e) {
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    collectZhiBoListListener.setCollectZhiBoList(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                collectZhiBoListListener.setCollectZhiBoList(null);
                if (DialogUtils.isShowWaitDialog())
                    DialogUtils.dismissDialog();
            }
        });
    }

    public GetCollectZhiBoListListener getCollectZhiBoList() {
        return collectZhiBoListListener;
    }

    public void setCollectZhiBoListListener(GetCollectZhiBoListListener collectZhiBoListListener) {
        this.collectZhiBoListListener = collectZhiBoListListener;
    }

    // 获取收藏列表回调接口
    public interface GetCollectZhiBoListListener {
        void setCollectZhiBoList(List<CollectZhiBo> collectZhiBos);
    }
}
