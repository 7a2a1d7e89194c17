/*
 * Serializable holder for a list of activity ids as a long array; the array is stored and returned
 * by reference, without copying.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

public class ActivityData implements Serializable {

    private static final long serialVersionUID = 4125199808838382852L;

    private long[] newActIdList;

    public long[] getNewActIdList() {
        return newActIdList;
    }

    public void setNewActIdList(long[] newActIdList) {
        this.newActIdList = newActIdList;
    }

}
