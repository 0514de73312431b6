/*
 * Sends a praise or cancel-praise request for one comment and reports the server reply through a
 * PraiseCommentListener. The user code is the logged-in user's phone or else the local id, and
 * type selects the operation as given. On a response, rt, tag and sum are parsed and the listener
 * receives rt == "1" as its flag with the raw tag and sum. The wait dialog is dismissed on every
 * success and failure path, but the listener is called only when all three fields parse.
 */
package com.dravovel.lhyt.comment;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 赞一个专题或节目发表的评论（或取消赞） URL:praiseCommentURL
 * 
 * 请求参数: commentReplyId ：评论ID code ：用户code type ：操作类型
 * providerCode： 运营商标识
 * 
 * 返回字段: rt, tag, sum
 */
public class PraiseCommentUtil
{
    /**
     * Must be set before a response arrives; the success path calls it without a null check.
     */
    private PraiseCommentListener praiseCommentListener;

    public void sendSomePraise(String commentId, String type, String providerCode)
    {
        String url = HttpClentLinkNet.getInstants().praiseCommentURL();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("commentReplyId", commentId);
        String str;
        // Same identity rule as getCommentList in CommentListUtil: phone when logged in with a
        // user model, otherwise Constants.LocalUserId.
        if (Constants.isLogin && null != Constants.userMode)
        {
            str = Constants.userMode.getPhone();
        } else
        {
            str = Constants.LocalUserId;
        }
        ajaxParams.put("code", str);
        ajaxParams.put("type", type);
        ajaxParams.put("providerCode", providerCode);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack<Object>()
        {

            @Override
            public void onLoading(long count, long current)
            {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t)
            {
                if (null != t && StringUtils.isNotEmpty(t.toString()))
                {
                    String js = t.toString();
                    MyLog.i("server_port", "点赞/取消点赞>>>>" + js);
                    try
                    {
                        JSONObject cp = new JSONObject(js);
                        // getString throws if rt, tag or sum is absent, which skips the listener
                        // entirely and lands in the catch block.
                        String ret = cp.getString("rt");
                        String tag = cp.getString("tag");
                        String sum = cp.getString("sum");
                        // Any rt other than "1" reports false but still forwards the server's tag
                        // and sum.
                        if (ret.equals("1"))
                        {
                            praiseCommentListener.praiseComment(true, tag,sum);
                        } else
                        {
                            praiseCommentListener.praiseComment(false, tag,sum);
                        }
                        if (DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    } catch (Exception e)
                    {
                        // A parse error only closes the dialog; the caller receives no callback.
                        if (DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    }
                } else
                {
                    // A null or empty body likewise produces no callback.
                    if (DialogUtils.isShowWaitDialog())
                    {
                        DialogUtils.dismissDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // Network failure closes the dialog without notifying the listener, then defers to
                // the base handler.
                if (DialogUtils.isShowWaitDialog())
                {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    public PraiseCommentListener getPraiseCommentListener()
    {
        return praiseCommentListener;
    }

    public void setPraiseCommentListener(
            PraiseCommentListener praiseCommentListener)
    {
        this.praiseCommentListener = praiseCommentListener;
    }

    public interface PraiseCommentListener
    {
        /**
         * falg is true only when rt was "1"; tag and sum are the server strings unchanged.
         */
        public void praiseComment(boolean falg, String tag,String sum);
    }
}
