/*
 * Wraps one signal-strength reading and classifies it.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class LockRssiGotEvent implements Serializable {

    private static final long serialVersionUID = -1777022238972990147L;
    private final int rssi;

    public LockRssiGotEvent(int rssi) {
        this.rssi = rssi;

    }

    public int getRssi() {
        return rssi;
    }

    /**
     * A reading passes only if it is negative and no weaker than -70: -65 passes, -75 fails, and 0
     * fails isFound.
     */
    public boolean isAllowable() {
        return isFound() && rssi >= -70;
    }

    public boolean isFound() {
        return rssi < 0;
    }
}
