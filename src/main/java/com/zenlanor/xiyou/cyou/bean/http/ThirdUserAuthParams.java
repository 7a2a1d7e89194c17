/*
 * Request parameters for the third-party authorization call: a code plus a platform identifier,
 * sent under the constant method name that getMethod returns.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 第三方授权认证
 */
public class ThirdUserAuthParams extends BaseHttpParams {

    private static final long serialVersionUID = -3132621217661973576L;
    /**
     * Code and platform are stored exactly as set, with no checks, and both stay null until set.
     */
    private String thirdCode;
    private String thirdPlat;

    public String getThirdCode() {
        return thirdCode;
    }

    public String getThirdPlat() {
        return thirdPlat;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public void setThirdPlat(String thirdPlat) {
        this.thirdPlat = thirdPlat;
    }

    @Override
    public String getMethod() {
        return "ThirdUserAuth";
    }
}
