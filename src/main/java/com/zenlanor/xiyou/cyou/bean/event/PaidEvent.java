/*
 * Immutable payment outcome holding an amount, a payment id of any type and an error message.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PaidEvent implements Serializable {

    private static final long serialVersionUID = -4249883771255492835L;
    private final double amount;
    private final Object payId;
    private final String errorMsg;

    public PaidEvent(double amount, Object payId, String errorMsg) {
        this.amount = amount;
        this.payId = payId;
        this.errorMsg = errorMsg;
    }

    public double getAmount() {
        return amount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getPayId() {
        return payId;
    }

    public boolean isSuccess() {
        // Success means there is no error message: TextUtils.isEmpty treats both null and a
        // zero-length string as empty, and the amount plays no part.
        return TextUtils.isEmpty(errorMsg);
    }
}
