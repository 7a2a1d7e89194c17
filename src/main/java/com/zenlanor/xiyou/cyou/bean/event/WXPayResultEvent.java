/*
 * Serializable event for a WeChat Pay result that stores only an error message. Success is derived
 * from that message rather than stored.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import android.text.TextUtils;

import java.io.Serializable;

/** 微信支付结果 */
public class WXPayResultEvent implements Serializable {

    private static final long serialVersionUID = 8644305548468318821L;

    /** 错误信息 */
    private final String errorInfo;

    public WXPayResultEvent(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 取得错误信息
     *
     * @return errorInfo 错误信息
     */
    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * WX支付是否成功
     *
     * @return 支付成功与否
     */
    public boolean isSuccess() {
        // A null or zero-length message gives true. Any other message, even a single space, gives
        // false.
        return TextUtils.isEmpty(errorInfo);
    }

}
