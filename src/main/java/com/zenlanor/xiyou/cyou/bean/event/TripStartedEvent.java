/*
 * Serializable event with no data of its own; receiving it is the whole signal that a trip has
 * started.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/** 行程开始 */
public class TripStartedEvent implements Serializable {

    private static final long serialVersionUID = 1158496541822182706L;

    public TripStartedEvent() {}
}
