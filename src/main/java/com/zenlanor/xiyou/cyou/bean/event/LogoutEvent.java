/*
 * Logout notice carrying one immutable flag, set at construction and read through isEnvChanged.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知登出成功
 */
public class LogoutEvent implements Serializable {

    private static final long serialVersionUID = 3750818012277084216L;


    // 环境有变化（比如正式包在切环境之后需要登出并重启）
    private final boolean envChanged;

    public LogoutEvent(boolean envChanged) {
        this.envChanged = envChanged;
    }

    public boolean isEnvChanged() {
        return envChanged;
    }
}
