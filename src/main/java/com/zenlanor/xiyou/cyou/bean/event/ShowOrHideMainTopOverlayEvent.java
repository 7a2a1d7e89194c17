/*
 * One event type serves both directions: isShow true asks for showing and false for hiding.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知需要显示或者隐藏首页顶部的浮标
 */
public class ShowOrHideMainTopOverlayEvent implements Serializable {

    private static final long serialVersionUID = 454106300586238313L;

    private final boolean show;

    public ShowOrHideMainTopOverlayEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
