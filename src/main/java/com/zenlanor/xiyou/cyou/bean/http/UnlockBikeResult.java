package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;

/**
 * Answer of UnlockBike; on a deposit error it tells the deposit still to pay.
 */
public class UnlockBikeResult extends BaseHttpResult {

    private static final long serialVersionUID = -1835215738942650273L;

    private DepositInfo depositInfo;

    public DepositInfo getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(DepositInfo depositInfo) {
        this.depositInfo = depositInfo;
    }
}
