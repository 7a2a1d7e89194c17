/*
 * Serializable holder for one message, with its id, category id, title, content and creation time,
 * offering only getters and setters.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = -3670103935194017866L;
    private int catId;
    /**
     * Kept as the raw string received; no parsing or date format is applied here.
     */
    private String createTime;
    private String msgContent;
    private int msgId;
    private String msgTitle;

    public int getCatId() {
        return catId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
