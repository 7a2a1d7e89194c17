/*
 * One recharge option: the amount, title and reward come from JSON, while selected is a local flag
 * kept out of JSON.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 充值配置类
 */
public class RechargeDef implements Serializable {
    private static final long serialVersionUID = 8802933449429965385L;
    private double chargeAmount;
    private String chargeTitle;
    private double rewardAmount;
    /**
     * Never read from or written to JSON, so each parsed option starts unselected and must be
     * marked after parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean selected;

    public double getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeTitle() {
        return chargeTitle;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeTitle(String chargeTitle) {
        this.chargeTitle = chargeTitle;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
