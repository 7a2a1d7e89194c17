/*
 * One row in a message list that stands for either a category or a single message, depending on
 * msgType. getId and getTitle use isCat to pick the category fields or the message fields. All
 * three derived getters are excluded from JSON output, so only the raw fields are written.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MessageItem implements Serializable {
    private static final long serialVersionUID = -5732321491470447553L;
    /**
     * Matched against msgType ignoring case; any other value, including null, makes the item a
     * message.
     */
    public static final String TYPE_CAT = "cat";
    public static final String TYPE_MSG = "msg";
    private int catId;
    private String catTitle;
    private int msgId;
    private String msgTitle;
    private String msgType;

    public int getCatId() {
        return catId;
    }

    public String getCatTitle() {
        return catTitle;
    }

    @JSONField(serialize = false)
    public int getId() {
        // For a category the message id is ignored, and for a message the category id is ignored,
        // so only one id is meaningful per item.
        return isCat() ? getCatId() : getMsgId();
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    @JSONField(serialize = false)
    public String getTitle() {
        return isCat() ? getCatTitle() : getMsgTitle();
    }

    @JSONField(serialize = false)
    public boolean isCat() {
        return TYPE_CAT.equalsIgnoreCase(msgType);
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
