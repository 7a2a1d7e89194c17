/*
 * Holds the notices from the answer; it extends BaseHttpResult, not ListHttpResult, so it has no
 * hasMore flag.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;

import java.util.List;

public class GetNoticeListResult extends BaseHttpResult {

    private static final long serialVersionUID = 5105724461262359871L;

    /**
     * Null until set.
     */
    private List<NoticeInfo> noticeList;

    public List<NoticeInfo> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeInfo> noticeList) {
        this.noticeList = noticeList;
    }
}
