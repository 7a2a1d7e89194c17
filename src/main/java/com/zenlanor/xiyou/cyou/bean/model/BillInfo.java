/*
 * Serializable record of one bill entry: id, type, related id, source and target, amount,
 * resulting balance, description and creation time. Every field, amounts and time included, is
 * held as a String just as received, with no parsing or checks, so callers convert amounts and
 * dates themselves and must handle null or malformed text.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

public class BillInfo implements Serializable {

    private static final long serialVersionUID = 2853331746645733552L;

    private String billId;
    private String billType;
    private String relatedId;
    private String billFrom;
    private String billTo;
    /**
     * Amount and balance are text, so sums and comparisons need parsing first; compared as
     * strings, "10" sorts before "9".
     */
    private String billAmount;
    private String billBalance;
    private String billDesc;
    /**
     * Creation time is plain text; this class neither parses it nor checks its format.
     */
    private String createTime;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getBillFrom() {
        return billFrom;
    }

    public void setBillFrom(String billFrom) {
        this.billFrom = billFrom;
    }

    public String getBillTo() {
        return billTo;
    }

    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getBillBalance() {
        return billBalance;
    }

    public void setBillBalance(String billBalance) {
        this.billBalance = billBalance;
    }

    public String getBillDesc() {
        return billDesc;
    }

    public void setBillDesc(String billDesc) {
        this.billDesc = billDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
