/*
 * Immutable bundle of the failed HttpResponse, the lock number and the deposit info, each stored
 * as given and read back through getters. The constructor checks none of them for null.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

import java.io.Serializable;

/**
 * 操作前的校验失败
 */
public class PreUnlockFailureEvent implements Serializable {

    private static final long serialVersionUID = -8610018540364837902L;

    private final HttpResponse result;
    private final String lockNo;
    private final DepositInfo depositInfo;

    public PreUnlockFailureEvent(HttpResponse result, String lockNo, DepositInfo depositInfo) {
        this.result = result;
        this.lockNo = lockNo;
        this.depositInfo = depositInfo;
    }

    public DepositInfo getDepositInfo() {
        return depositInfo;
    }

    public String getLockNo() {
        return lockNo;
    }

    public HttpResponse getResult() {
        return result;
    }
}
