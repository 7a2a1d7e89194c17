/*
 * Request parameters for the WithDraw call, carrying the same third-party code and platform pair
 * as ThirdUserAuthParams but sent under a different method name.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class WithDrawParams extends BaseHttpParams {

    private static final long serialVersionUID = 3789564391330088479L;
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
        return "WithDraw";
    }
}
