/*
 * A field-less marker event: receivers act on its type alone.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 通知要强制进行一次定位
 */
public class ForceLocationEvent implements Serializable {

    private static final long serialVersionUID = 6502028210105034148L;
}
