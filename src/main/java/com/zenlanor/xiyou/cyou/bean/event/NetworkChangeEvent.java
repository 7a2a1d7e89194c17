/*
 * Immutable connectivity flag. isConnected is final, so subclasses cannot change how the state is
 * reported.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 网络状态变更事件
 */
public class NetworkChangeEvent implements Serializable {

    private static final long serialVersionUID = -8050915243514474575L;
    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public final boolean isConnected() {
        return connected;
    }
}
