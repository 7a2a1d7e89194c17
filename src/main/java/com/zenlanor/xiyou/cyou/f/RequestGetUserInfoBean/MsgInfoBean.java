/*
 * Holds one string array of message info, set by the constructor.
 */
package com.zenlanor.xiyou.cyou.f.RequestGetUserInfoBean;

public class MsgInfoBean {
    String[] msgInfo;

    public MsgInfoBean(String[] msgInfo) {
        this.msgInfo = msgInfo;
    }
}
