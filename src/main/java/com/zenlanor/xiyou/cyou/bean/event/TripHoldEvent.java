/*
 * A field-less marker event: its class alone carries the signal.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class TripHoldEvent implements Serializable {

    private static final long serialVersionUID = -5260287111255790689L;
}
