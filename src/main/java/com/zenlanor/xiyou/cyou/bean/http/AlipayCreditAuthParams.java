/*
 * Request body for the AlipayCreditAuth call. It adds one thirdCode string to what BaseHttpParams
 * supplies: the URL, token, version and JSON encoding.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class AlipayCreditAuthParams extends BaseHttpParams {

    private static final long serialVersionUID = 5704451813393259843L;

    private String thirdCode;

    @Override
    public String getMethod() {
        return "AlipayCreditAuth";
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }
}
