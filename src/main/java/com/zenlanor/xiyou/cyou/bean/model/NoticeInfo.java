/*
 * Announcement record that is both parsed from JSON and stored by LiteOrm in a table named
 * NoticeInfo. noticeId is the primary key, and its value must be set before saving because the ORM
 * uses the value already in the field. localImage is kept out of both JSON and the table, so it
 * exists only in memory and is null after any load. The display count is an ordinary column, so a
 * saved count comes back on later loads.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 公告信息
 */
@Table("NoticeInfo")
public class NoticeInfo implements Serializable {
    private static final long serialVersionUID = -2001354117084804901L;

    /**
     * Neither serialized to JSON nor stored as a column, so it must be set again on every freshly
     * loaded or parsed instance.
     */
    @JSONField(serialize = false, deserialize = false)
    @Ignore
    private String localImage;

    private String noticeCity;

    /**
     * 公告显示次数
     */
    private int noticeDisplayCount;

    /**
     * With BY_MYSELF the ORM takes the key from this field instead of generating one.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private long noticeId;

    private String noticeImage;

    private String noticeTitle;

    private String noticeUrl;

    public String getLocalImage() {
        return localImage;
    }

    public String getNoticeCity() {
        return noticeCity;
    }

    public int getNoticeDisplayCount() {
        return noticeDisplayCount;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public String getNoticeImage() {
        return noticeImage;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setNoticeCity(String noticeCity) {
        this.noticeCity = noticeCity;
    }

    public void setNoticeDisplayCount(int noticeDisplayCount) {
        this.noticeDisplayCount = noticeDisplayCount;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeImage(String noticeImage) {
        this.noticeImage = noticeImage;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

}
