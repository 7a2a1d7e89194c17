/*
 * Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter: what a TwinklingRefreshLayout
 * calls when a refresh or a load of more items starts.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
