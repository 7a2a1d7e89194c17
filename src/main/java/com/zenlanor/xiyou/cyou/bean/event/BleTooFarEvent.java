/*
 * A field-less marker event whose class alone is the message.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class BleTooFarEvent implements Serializable {

    private static final long serialVersionUID = 793556393246801817L;
}
