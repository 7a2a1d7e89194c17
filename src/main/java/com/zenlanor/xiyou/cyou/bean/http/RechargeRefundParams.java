/*
 * Field-free request whose only content is the call name RechargeRefund from getMethod.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:充值退款
 */
public class RechargeRefundParams extends BaseHttpParams {

    private static final long serialVersionUID = 7530940556996670747L;

    @Override
    public String getMethod() {
        return "RechargeRefund";
    }
}
