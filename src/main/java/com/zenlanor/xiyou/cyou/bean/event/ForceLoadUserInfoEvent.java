/*
 * Records which of the five From values requested a user-info reload. The field is public final,
 * so receivers can read it directly or through getFrom.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class ForceLoadUserInfoEvent implements Serializable {

    private static final long serialVersionUID = 1636856254547983453L;

    public enum From {ScanUnlock, RemoteLock, Auth, Deposit, Other}

    public final From from;

    public ForceLoadUserInfoEvent(From from) {
        this.from = from;
    }

    public From getFrom() {
        return from;
    }
}
