/*
 * A field-less marker event whose type alone is the request.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 显示停车区域
 */
public class ShowBikeFencesEvent implements Serializable {

    private static final long serialVersionUID = 5439171957439988907L;
}
