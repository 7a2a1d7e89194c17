/*
 * Hands a downloaded notice list to receivers. The reference is kept as passed, not copied, and
 * nothing here checks it for null or empty.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;

import java.io.Serializable;
import java.util.List;

public class NoticeDownloadedEvent implements Serializable {

    private static final long serialVersionUID = 1412842690572426759L;
    private final List<NoticeInfo> noticeInfoList;

    public NoticeDownloadedEvent(List<NoticeInfo> noticeInfoList) {
        this.noticeInfoList = noticeInfoList;
    }

    public List<NoticeInfo> getNoticeInfoList() {
        return noticeInfoList;
    }
}
