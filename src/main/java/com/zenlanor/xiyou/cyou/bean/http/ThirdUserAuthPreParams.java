/*
 * Request parameters for the third-party authorization pre-check; it carries only the platform
 * identifier and names its call through getMethod.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 第三方授权预验证接口
 */
public class ThirdUserAuthPreParams extends BaseHttpParams {

    private static final long serialVersionUID = 7224393938474440516L;
    private String thirdPlat;

    public String getThirdPlat() {
        return thirdPlat;
    }

    public void setThirdPlat(String thirdPlat) {
        this.thirdPlat = thirdPlat;
    }

    @Override
    public String getMethod() {
        return "ThirdUserAuthPre";
    }
}
