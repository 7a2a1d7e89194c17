/*
 * Response of the message list call, adding msgList to the ListHttpResult fields. The list is null
 * if the response omits it.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.MessageItem;

import java.util.List;

public class GetMsgListResult extends ListHttpResult {

    private static final long serialVersionUID = -5591994065999492638L;

    private List<MessageItem> msgList;

    public List<MessageItem> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageItem> msgList) {
        this.msgList = msgList;
    }

}
