/*
 * Pages the bill list by offset and length; getMethod names the server call.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetBillListParams extends ListHttpParams {

    private static final long serialVersionUID = 1920475236847702519L;

    @Override
    public String getMethod() {
        return "GetBillList";
    }

}
