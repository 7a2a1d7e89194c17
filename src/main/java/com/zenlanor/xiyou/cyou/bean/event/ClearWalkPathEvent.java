/*
 * A field-less marker event, distinguished purely by its class.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class ClearWalkPathEvent implements Serializable {

    private static final long serialVersionUID = 2838667990654375558L;
}
