package com.zenlanor.xiyou.cyou.bean.property;

/**
 * A mutable int that callbacks can share.
 */
public class IntegerProperty {

    private int value;

    public IntegerProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
