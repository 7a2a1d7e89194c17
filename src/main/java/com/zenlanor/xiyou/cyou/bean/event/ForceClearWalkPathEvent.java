/*
 * A field-less marker event, carrying no data beyond its class.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class ForceClearWalkPathEvent implements Serializable {

    private static final long serialVersionUID = -1829848934822018655L;
}
