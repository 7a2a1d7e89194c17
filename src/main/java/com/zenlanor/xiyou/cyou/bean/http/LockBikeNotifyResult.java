/*
 * Order result for the LockBikeNotify call: every OrderResult field plus one XBoxInfo, held by
 * reference and null unless set.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

/**
 * Description:通知锁定单车
 */
public class LockBikeNotifyResult extends OrderResult {

    private static final long serialVersionUID = 7164003512477707743L;
    private XBoxInfo xbox;

    public XBoxInfo getXbox() {
        return xbox;
    }

    public void setXbox(XBoxInfo xbox) {
        this.xbox = xbox;
    }
}
