/*
 * Request for the GetCashBoxList call; every other field comes from ListHttpParams.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetCashBoxListParams extends ListHttpParams {

    private static final long serialVersionUID = -545207751626755223L;

    @Override
    public String getMethod() {
        return "GetCashBoxList";
    }

}
