/*
 * Wraps the ActivityInfo of the clicked image, stored as given with no null check in the
 * constructor.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;

import java.io.Serializable;

/**
 * 业务活动图片点击事件
 */
public class BizActivityClickedEvent implements Serializable {

    private static final long serialVersionUID = -393535368456447695L;

    private final ActivityInfo activityInfo;

    public BizActivityClickedEvent(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }
}
