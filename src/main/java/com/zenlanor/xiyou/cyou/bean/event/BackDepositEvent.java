/*
 * A field-less marker event: only its type carries the signal.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 提示返还押金
 */
public class BackDepositEvent implements Serializable {
    private static final long serialVersionUID = 3318788312182119755L;
}
