/*
 * Carries a long id chosen by the sender, set once at construction and read through getId.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知截图
 */
public class ScreenCaptureRequestEvent implements Serializable {

    private static final long serialVersionUID = -4319608751381522221L;

    private final long id;

    public ScreenCaptureRequestEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
