package com.zenlanor.xiyou.cyou.bean.http;

/**
 * One page of a list; hasMore tells whether a next page exists.
 */
public class ListHttpResult extends BaseHttpResult {

    private static final long serialVersionUID = -2907361153426624071L;

    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
