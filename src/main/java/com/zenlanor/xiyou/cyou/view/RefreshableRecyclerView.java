/*
 * TwinklingRefreshLayout that creates its own RecyclerView in code and wires in the custom header
 * and footer views, with loading more turned on automatically. Callers reach the list through
 * getRecyclerView to set adapters and listeners.
 */
package com.zenlanor.xiyou.cyou.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefreshableRecyclerView extends TwinklingRefreshLayout {
    private RecyclerView recyclerView;

    public RefreshableRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        // Overscroll glow is turned off, item change animations are removed and rows are laid out
        // in a vertical linear list.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setBottomHeight(36);
        addView(recyclerView);
        setHeaderView(new RefreshHeaderView(context));
        setBottomView(new RefreshBottomView(context));
        // Loads more automatically when the list is scrolled to its end.
        setAutoLoadMore(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
