package com.zenlanor.xiyou.cyou.bean.http;

/**
 * A request for one page of a list: length items starting at offset.
 */
public abstract class ListHttpParams extends BaseHttpParams {

    private static final long serialVersionUID = 6412859736270361457L;

    private int offset;
    private int length;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
