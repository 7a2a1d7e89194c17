/*
 * Serializable deposit amount and amount still to pay, both whole numbers, plus a message.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DepositInfo implements Serializable {

    private static final long serialVersionUID = 3814871808219080576L;

    private int deposit;
    private int needPay;
    /**
     * Skipped by JSON in both directions, so it is null after parsing until setMessage is called.
     */
    @JSONField(deserialize = false, serialize = false)
    private String message;

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
