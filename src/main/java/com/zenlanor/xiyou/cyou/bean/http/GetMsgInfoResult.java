/*
 * Response of the message detail call, carrying one MessageInfo read from the msgInfo key. It is
 * null if that key is absent.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.MessageInfo;

public class GetMsgInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = -2685256072589542785L;

    /** 消息提示 */
    private MessageInfo msgInfo;

    public MessageInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MessageInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

}
