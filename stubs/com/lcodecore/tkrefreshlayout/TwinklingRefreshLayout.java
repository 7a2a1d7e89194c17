/*
 * Stand-in for TwinklingRefreshLayout: a FrameLayout around one content view (its first child)
 * with a header on top and a footer at the bottom, both hidden at rest. Pulling the content down
 * at its top past the header height starts a refresh; pulling it up at its end past the footer
 * height, or (with auto load more) a RecyclerView content scrolling to its end, starts loading
 * more while that is enabled. The listener hears each start; finishRefreshing() and
 * finishLoadmore() hide the header and the footer again.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter refreshListener;
    private final float headHeight;
    private float bottomHeight;
    private final int touchSlop;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /**
     * 1 while the content is pulled down, -1 while it is pulled up, else 0.
     */
    private int pulling;

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    /**
     * Only this three-argument constructor is declared in this stub, unlike
     * TwinklingRefreshLayout, which also has constructors taking just a Context and a Context with
     * an AttributeSet.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = 60 * getResources().getDisplayMetrics().density;
        bottomHeight = headHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        addBar(header.getView(), LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        addBar(bottom.getView(), (int) bottomHeight, Gravity.BOTTOM);
    }

    private void addBar(View bar, int height, int gravity) {
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
    }

    /**
     * Footer height in dp; set it before the footer view.
     */
    public void setBottomHeight(float bottomHeightDp) {
        bottomHeight = bottomHeightDp * getResources().getDisplayMetrics().density;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.getView().setVisibility(VISIBLE);
        headerView.startAnim(headHeight, headHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headerView.getView().setVisibility(GONE);
                headerView.reset();
            }
        });
    }

    private void startLoadMore() {
        if (loadingMore || refreshing || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        bottomView.getView().setVisibility(VISIBLE);
        bottomView.startAnim(bottomHeight, bottomHeight);
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        bottomView.onFinish();
        bottomView.getView().setVisibility(GONE);
        bottomView.reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).removeOnScrollListener(autoLoadListener);
            ((RecyclerView) content).addOnScrollListener(autoLoadListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Follows a gesture; true while it pulls the content down at its top or up at its end.
     */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && !refreshing && !loadingMore) {
                    View content = getChildAt(0);
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        pulling = 1;
                        headerView.getView().setVisibility(VISIBLE);
                    } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                        pulling = -1;
                        bottomView.getView().setVisibility(VISIBLE);
                    }
                }
                if (pulling == 1) {
                    // While a pull is tracked, this stub only shows the header or footer and
                    // passes the pull fraction on; the content view itself stays in place, unlike
                    // TwinklingRefreshLayout, which moves its content with the finger.
                    headerView.onPullingDown(dy / headHeight, headHeight, headHeight);
                } else if (pulling == -1) {
                    bottomView.onPullingUp(-dy / bottomHeight, bottomHeight, bottomHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling == 1) {
                    headerView.onPullReleasing(dy / headHeight, headHeight, headHeight);
                    if (dy >= headHeight) {
                        startRefresh();
                    } else {
                        headerView.getView().setVisibility(GONE);
                        headerView.reset();
                    }
                } else if (pulling == -1) {
                    bottomView.onPullReleasing(-dy / bottomHeight, bottomHeight, bottomHeight);
                    if (-dy >= bottomHeight) {
                        startLoadMore();
                    } else {
                        bottomView.getView().setVisibility(GONE);
                        bottomView.reset();
                    }
                }
                pulling = 0;
                break;
        }
        return pulling != 0;
    }
}
