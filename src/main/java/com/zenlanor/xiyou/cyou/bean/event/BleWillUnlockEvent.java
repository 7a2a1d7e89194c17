/*
 * A field-less marker event: only its type matters to receivers.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class BleWillUnlockEvent implements Serializable {
    private static final long serialVersionUID = -5550086324368458272L;
}
