/*
 * Response holding one string, payStatement, returned exactly as the setter stored it and null
 * when never set.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:充值预下单
 */
public class RechargePreResult extends BaseHttpResult {

    private static final long serialVersionUID = -672202468811662067L;

    private String payStatement;   //支付对象

    public String getPayStatement() {
        return payStatement;
    }

    public void setPayStatement(String payStatement) {
        this.payStatement = payStatement;
    }
}
