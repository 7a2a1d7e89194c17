/*
 * Request for the GetNoticeList call; every other field comes from ListHttpParams.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetNoticeListParams extends ListHttpParams {

    private static final long serialVersionUID = 4724780771483010129L;

    @Override
    public String getMethod() {
        return "GetNoticeList";
    }

}
