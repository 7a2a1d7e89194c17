/*
 * Serializable cash-box entry holding an id plus amount, creation time and withdrawal time as
 * strings; isWithDraw works out from the withdrawal time whether a withdrawal has happened.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CashBoxInfo implements Serializable {

    private static final long serialVersionUID = 4049183683560444716L;

    private int cashBoxId;
    private String cashAmount;
    private String createTime;
    private String withdrawTime;

    public int getCashBoxId() {
        return cashBoxId;
    }

    public void setCashBoxId(int cashBoxId) {
        this.cashBoxId = cashBoxId;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    /**
     * True only for a non-empty withdrawTime that is not "0000-00-00 00:00:00", which counts as no
     * withdrawal; null, empty or that value give false. Kept out of JSON output.
     */
    @JSONField(serialize = false)
    public boolean isWithDraw() {
        return !TextUtils.isEmpty(withdrawTime) && !withdrawTime.equals("0000-00-00 00:00:00");
    }
}
