/*
 * Posts a request for the comment list of a topic or program and hands the result to a registered
 * CommentDataListener. The user identity sent is the logged-in user's phone, or else a local id.
 * When the server answers with rt "1", the decoded list replaces the contents of the shared
 * topicCommentList, kept in server order when is_ok is true and reversed otherwise, and the
 * listener receives it with "des". Every other success or failure outcome passes the list
 * unchanged with "0". A listener must be set before calling getCommentList, since these callback
 * paths call it without a null check.
 */
package com.dravovel.lhyt.comment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CommentListUtil
{
    private CommentDataListener dataListener;
    /**
     * One list instance is reused across requests and passed to the listener itself, so a listener
     * keeping the reference sees its contents change on the next successful request.
     */
    private List<TopicCommentObject> topicCommentList = new ArrayList<TopicCommentObject>();
    
    /**
     * 获取专题或节目的评论列表
     * @param correlateId 关联的专题或节目
     * @param fId 仅在is_ok为true时上传
     * @param type 类型
     * @param is_ok 为true时上传fId，且列表保持服务器顺序；否则列表倒序
     */
    public void getCommentList(String correlateId, String fId, String type, final boolean is_ok)
    {
        String url = HttpClentLinkNet.getInstants().getCommentListUrl();
        String mobileId;
        // Uses the phone only when logged in and a user model exists; otherwise falls back to
        // Constants.LocalUserId.
        if(Constants.isLogin && null != Constants.userMode)
        {
            mobileId = Constants.userMode.getPhone();
        }
        else
        {
            mobileId = Constants.LocalUserId;
        }
        AjaxParams ajaxParams = new AjaxParams();
        // correlateId and type are left out of the request when empty, while mobileId is always
        // sent.
        if(StringUtils.isNotEmpty(correlateId))
        {
            ajaxParams.put("correlateId", correlateId);
        }
        if(StringUtils.isNotEmpty(type))
        {
            ajaxParams.put("type", type);
        }
        ajaxParams.put("mobileId", mobileId);
        if(is_ok)
        {
            ajaxParams.put("fId", fId);
        }
        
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
                // A null or empty body is handled like a failure: the listener gets the current
                // list with "0".
                if(null != t && StringUtils.isNotEmpty(t.toString()))
                {
                    String js = t.toString();
                    try
                    {
                        JSONObject cp = new JSONObject(js);
                        // Only rt equal to "1" counts as success; any other value passes the
                        // previous list unchanged with "0".
                        if(cp.getString("rt").equals("1"))
                        {
                            Gson gson = new Gson();
                            String commentConJson = cp.getString("con");
                            // The anonymous TypeToken subclass carries the generic type
                            // List<TopicCommentObject>, so Gson builds typed elements rather than
                            // maps.
                            List<TopicCommentObject> list = gson.fromJson(commentConJson, new TypeToken<List<TopicCommentObject>>()
                            {
                                
                            }.getType());
                            
                            // Builds a reversed copy: for a server list [a, b, c], i = 0 picks
                            // index 2, giving [c, b, a]. The copy is built even when is_ok is true
                            // and it goes unused.
                            List<TopicCommentObject> lists = new ArrayList<TopicCommentObject>();
                            if(null != list && list.size() > 0)
                            {
                                for(int i = 0; i < list.size(); i++)
                                {
                                    lists.add(list.get((list.size() - 1 - i)));
                                }
                            }
                            // Clearing first makes each successful result replace the previous one
                            // instead of appending to it.
                            topicCommentList.clear();
                            if(is_ok)
                            {
                                topicCommentList.addAll(list);
                            }
                            else
                            {
                                topicCommentList.addAll(lists);
                            }
                            dataListener.setCommentList(topicCommentList, cp.getString("des"));
                        }
                        else
                        {
                            dataListener.setCommentList(topicCommentList, "0");
                        }
                        if(DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    }
                    catch (Exception e)
                    {
                        // A missing "rt", "con" or "des" field or malformed JSON ends here; the
                        // listener is still called, with "0".
                        dataListener.setCommentList(topicCommentList, "0");
                        if(DialogUtils.isShowWaitDialog())
                        {
                            DialogUtils.dismissDialog();
                        }
                    }
                }
                else
                {
                    dataListener.setCommentList(topicCommentList, "0");
                    if(DialogUtils.isShowWaitDialog())
                    {
                        DialogUtils.dismissDialog();
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // On transport failure the wait dialog closes first, then the listener is notified
                // before the base handler runs.
                if(DialogUtils.isShowWaitDialog())
                {
                    DialogUtils.dismissDialog();
                }
                dataListener.setCommentList(topicCommentList, "0");
                super.onFailure(t, errorNo, strMsg);
            }
            
        });
    }
    
    public CommentDataListener getDataListener()
    {
        return dataListener;
    }
    
    public void setDataListener(CommentDataListener dataListener)
    {
        this.dataListener = dataListener;
    }
    
    public interface CommentDataListener
    {
        /**
         * sum carries the server's "des" value on success and "0" otherwise.
         */
        public void setCommentList(List<TopicCommentObject> commentList, String sum);
    }
    
}
