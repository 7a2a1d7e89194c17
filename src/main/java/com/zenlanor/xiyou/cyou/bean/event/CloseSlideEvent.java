/*
 * A field-less marker event: its type alone is the signal.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

public class CloseSlideEvent implements Serializable {

    private static final long serialVersionUID = -4382784609277052763L;
}
