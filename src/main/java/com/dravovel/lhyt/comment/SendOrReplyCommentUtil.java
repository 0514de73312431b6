/*
 * Posts a new comment or a reply, forwarding all eight arguments as request parameters, and
 * reports the outcome through a SendCommentListener. A user-action report is issued before the
 * request is sent, so it is recorded whether or not the comment succeeds. When the response
 * parses, the listener receives rt == "1" as its flag together with the server's des text. A null
 * or empty body, a parse error or a network failure only dismisses the wait dialog and gives the
 * caller no callback.
 */
package com.dravovel.lhyt.comment;

import android.util.Log;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 对专题或节目发表评论或对评论进行回复 URL:sendOrReplyCommentURL
 * 
 * 请求参数: correlateId, content, type, supplierId, discussantId,
 *           songName, replyUserId, replyCommentId
 * 
 * 返回字段: rt, des
 */
public class SendOrReplyCommentUtil
{
    /**
     * Called only when a non-empty response yields both rt and des; it has no null check, so it
     * must be set before the response arrives.
     */
    private SendCommentListener sendCommentListener;

    public void sendComment(String correlateId, String content, String type,
            String supplierId, String discussantId, String songName,
            String replyUserId, String replyCommentId)
    {
        String url = HttpClentLinkNet.getInstants().sendOrReplyCommentURL();
        AjaxParams ajaxParams = new AjaxParams();
        // Unlike getCommentList, no parameter is skipped when empty; each value is put exactly as
        // the caller passed it.
        ajaxParams.put("correlateId", correlateId);
        ajaxParams.put("content", content);
        ajaxParams.put("type", type);
        ajaxParams.put("supplierId", supplierId);
        ajaxParams.put("discussantId", discussantId);
        ajaxParams.put("songName", songName);
        ajaxParams.put("replyUserId", replyUserId);
        ajaxParams.put("replyCommentId", replyCommentId);
        // 上报用户行为
        UploadUserAction.UploadAction("0", correlateId, supplierId, "7", "SendOrReplyCommentUtil");
        // The action report just above runs independently of this post, so it is recorded even if
        // the post fails.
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
                    MyLog.i("server_port", "评论返回>>>" + js);
                    try
                    {
                        JSONObject cp = new JSONObject(js);
                        // Both branches read des, so a response without it falls into the catch
                        // block and the listener is never called.
                        if (cp.getString("rt").equals("1"))
                        {
                            sendCommentListener.sendComment(true,
                                    cp.getString("des"));
                        } else
                        {
                            sendCommentListener.sendComment(false,
                                    cp.getString("des"));
                        }
                        if (DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    } catch (Exception e)
                    {
                        // A parse error only closes the dialog, so the caller cannot tell it apart
                        // from no response.
                        if (DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    }
                } else
                {
                    // A null or empty body is only logged; the listener receives nothing.
                    Log.i("dev_tag", "收藏返回：t== " + t);
                    if (DialogUtils.isShowWaitDialog())
                    {
                        DialogUtils.dismissDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // On network failure the dialog closes and the base handler runs, with no listener
                // call.
                if (DialogUtils.isShowWaitDialog())
                {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    public SendCommentListener getSendCommentListener()
    {
        return sendCommentListener;
    }

    public void setSendCommentListener(SendCommentListener sendCommentListener)
    {
        this.sendCommentListener = sendCommentListener;
    }

    public interface SendCommentListener
    {
        /**
         * des holds the server's message for success and failure alike; falg is true only for rt
         * "1".
         */
        public void sendComment(boolean falg, String des);
    }
}
