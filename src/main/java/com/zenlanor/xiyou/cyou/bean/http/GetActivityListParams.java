/*
 * Request for the GetActivityList call; every other field comes from ListHttpParams.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 请求活动列表的信息<br/>
 */
public class GetActivityListParams extends ListHttpParams {

    private static final long serialVersionUID = -3455280963290300082L;

    @Override
    public String getMethod() {
        return "GetActivityList";
    }
}
