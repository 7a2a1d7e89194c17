/*
 * Serializable event holding one flag, fixed at construction, that tells whether a payment
 * succeeded.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class PayResultEvent implements Serializable{

    private static final long serialVersionUID = 8644305548468318821L;
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
