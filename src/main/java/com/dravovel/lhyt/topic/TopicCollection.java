/*
 * Holds one topic-detail result: the current topic, the related topics, the comments and a return
 * code, as plain fields. TopicActivity reads the first three and treats a null list as empty.
 */
package com.dravovel.lhyt.topic;

import java.util.List;

public class TopicCollection {
    /** 当前专题 */
    private TopicObject currentTopic;
    /** 相关专题 */
    private List<TopicObject> relevantCon;
    /** 评论信息 */
    private List<TopicCommentObject> commentCon;
    /** 返回码 */
    private String ret;

    public TopicObject getCurrentTopic() {
        return currentTopic;
    }

    public void setCurrentTopic(TopicObject currentTopic) {
        this.currentTopic = currentTopic;
    }

    public List<TopicObject> getRelevantCon() {
        return relevantCon;
    }

    public void setRelevantCon(List<TopicObject> relevantCon) {
        this.relevantCon = relevantCon;
    }

    public List<TopicCommentObject> getCommentCon() {
        return commentCon;
    }

    public void setCommentCon(List<TopicCommentObject> commentCon) {
        this.commentCon = commentCon;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
