/*
 * A field-less marker event, identified only by its class.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 显示预约车辆
 */
public class ShowHoldingBikeEvent implements Serializable {

    private static final long serialVersionUID = -5873326712870462543L;
}
