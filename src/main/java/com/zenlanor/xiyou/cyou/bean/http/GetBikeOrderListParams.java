/*
 * Request for the GetBikeOrderList call; every other field comes from ListHttpParams.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetBikeOrderListParams extends ListHttpParams {

    private static final long serialVersionUID = -2833835805935174088L;

    @Override
    public String getMethod() {
        return "GetBikeOrderList";
    }

}
