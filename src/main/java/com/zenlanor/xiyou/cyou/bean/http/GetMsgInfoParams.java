/*
 * Request body for the GetMsgInfo call, asking for one message by its int msgId. An id that was
 * never set is sent as 0.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetMsgInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = -4411223108566821042L;

    /** 消息编号 */
    private int msgId;

    @Override
    public String getMethod() {
        return "GetMsgInfo";
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

}
