/*
 * Request for the SetUserInfo call that carries one push client id, under the same field name
 * LoginParams uses.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:设置用户信息
 */
public class SetUserInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = -2204647180782662682L;
    private String pushClientId;    //设置推送编号

    @Override
    public String getMethod() {
        return "SetUserInfo";
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
