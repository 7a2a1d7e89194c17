/*
 * Response of the Alipay credit authorization call, holding the time at which the ID card was
 * authenticated.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class AlipayCreditAuthResult extends BaseHttpResult {

    private static final long serialVersionUID = -2508111465569230571L;

    private String idCardAuthedTime;

    public String getIdCardAuthedTime() {
        return idCardAuthedTime;
    }

    public void setIdCardAuthedTime(String idCardAuthedTime) {
        this.idCardAuthedTime = idCardAuthedTime;
    }

    /**
     * Kept out of JSON output because it is derived. It is true only for a non-empty time other
     * than the all-zero timestamp, so "0000-00-00 00:00:00" gives false.
     */
    @JSONField(serialize = false)
    public boolean isAuthed() {
        return !TextUtils.isEmpty(idCardAuthedTime) && !idCardAuthedTime.equals("0000-00-00 00:00:00");
    }

}
