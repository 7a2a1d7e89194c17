/*
 * Result of the authorization pre-check, adding a single string field, authPre, to what the base
 * result type holds.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 第三方授权预验证结果
 */
public class ThirdUserAuthPreResult extends BaseHttpResult {
    private static final long serialVersionUID = 7039574419568430635L;
    private String authPre;

    public String getAuthPre() {
        return authPre;
    }

    public void setAuthPre(String authPre) {
        this.authPre = authPre;
    }
}
