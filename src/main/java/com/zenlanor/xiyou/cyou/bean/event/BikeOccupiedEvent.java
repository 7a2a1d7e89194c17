/*
 * A field-less marker event: receivers react to its type alone.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 车辆已经使用
 */
public class BikeOccupiedEvent implements Serializable {
    private static final long serialVersionUID = -7332136002700998681L;
}
