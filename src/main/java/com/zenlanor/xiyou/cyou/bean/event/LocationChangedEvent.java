/*
 * A field-less marker event whose type alone carries the signal.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知刷新定位小蓝点
 */
public class LocationChangedEvent implements Serializable {

    private static final long serialVersionUID = -4790259499505661874L;
}
