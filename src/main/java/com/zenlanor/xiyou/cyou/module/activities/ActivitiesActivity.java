/*
 * Screen listing activity entries in a pull-to-refresh, load-more list, backed by
 * ActivitiesPresenterImpl. initData wires the adapter and a shared empty/error panel and then
 * starts a refresh, which asks the presenter for offset 0, while load-more asks for the current
 * item count. The presenter answers through onLoadSuccess or onLoadError, which stop the matching
 * spinner, set load-more from hasMore, and append, replace or clear the list. start and finish
 * apply AppUtils transitions on entry and exit.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class ActivitiesActivity extends BaseActivity implements ActivitiesContract.ActivitiesView {
    @BindView(R.id.refreshView)
    RefreshableRecyclerView mRefreshView;

    /**
     * Children of the single layout handed to the adapter as its empty view; each outcome shows
     * one of them and hides the other.
     */
    LinearLayout emptyView, errorView;

    private ActivitiesContract.ActivitiesPresenter presenter;
    private ActivitiesAdapter adapter;

    public static void start(Activity from) {
        Intent intent = new Intent(from, ActivitiesActivity.class);
        from.startActivity(intent);
        AppUtils.applyTransition(from, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities;
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new ActivitiesPresenterImpl(this);
        mRefreshView.getRecyclerView().setAdapter(adapter = new ActivitiesAdapter(this));

        View layout = getLayoutInflater().inflate(R.layout.activities_empty_view, null);
        emptyView = (LinearLayout) layout.findViewById(R.id.empty_llyt);
        errorView = (LinearLayout) layout.findViewById(R.id.error_llyt);
        adapter.setEmptyView(layout);
        mRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadActivities(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The offset is the number of items already held, e.g. 30 after one full page of
                // 30, so the next request starts at item 30.
                presenter.loadActivities(adapter.getData().size());
            }
        });

        // Kicks off the first load through the refresh listener above.
        mRefreshView.startRefresh();
    }

    private void finishLoading(boolean isLoadMore, Boolean hasMore) {
        if (isLoadMore) {
            mRefreshView.finishLoadmore();
        } else {
            mRefreshView.finishRefreshing();
        }

        // null leaves the load-more setting unchanged; only successful loads pass a hasMore value.
        if (hasMore != null) {
            mRefreshView.setEnableLoadmore(hasMore);
        }
    }

    @Override
    public void onLoadError(HttpResponse error, boolean isLoadMore) {
        finishLoading(isLoadMore, null);
        // isLoadMore is true when offset > 0, which means a load-more page; false means the first
        // page. So the error panel shows only when the first page fails.
        if (!isLoadMore) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        // The toast appears for both first-page and load-more failures.
        ToastUtils.show(this, error.getResultInfo(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadSuccess(List<ActivityInfo> list, boolean isLoadMore, boolean hasMore) {
        finishLoading(isLoadMore, hasMore);

        if (isLoadMore) {
            // Load-more results are appended without touching the empty or error panel.
            adapter.addData(list);
        } else {
            // An empty first page clears old items, so a refresh that returns nothing shows the
            // empty panel instead of stale entries.
            if (list == null || list.size() == 0) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                // setNewData replaces the whole list, so a refresh drops pages loaded earlier.
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public Context getContext2() {
        // Supplies the Context that the presenter hands to ApiClient.
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }
}
