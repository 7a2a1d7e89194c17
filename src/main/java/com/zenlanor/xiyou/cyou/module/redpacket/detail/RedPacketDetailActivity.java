/*
 * Shows a paged list of cash-box records with pull-to-refresh and load-more, backed by
 * RedPacketDetailPresenterImpl. initData sets the toolbar title and builds the presenter. It then
 * calls initViews, which wires the adapter and the refresh listeners and starts an automatic
 * refresh. Each refresh or load-more calls loadCashBoxList with an item offset. The presenter
 * answers through showCashBoxList or showLoadError, which first stop the matching refresh
 * indicator and then update the list, or the empty and error layouts inside the adapter's empty
 * view.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.http.GetCashBoxResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RedPacketDetailActivity extends BaseActivity implements View.OnClickListener, RedPacketDetailContract.RedPacketDetailView {
    @BindView(R.id.pactet_detail_tb)
    CyouToolbar mToolbar;
    @BindString(R.string.accout_detail)
    String mTitle;
    @BindView(R.id.refreshView)
    RefreshableRecyclerView mRefreshView;
    /**
     * These are not bound by ButterKnife: initViews finds both layouts inside the inflated empty
     * view, and showCashBoxList and showLoadError switch between them.
     */
    LinearLayout emptyLayout;
    LinearLayout errorLayout;

    private RedPacketDetailContract.RedPacketDetailPresenter presenter;
    private RedPacketDetailAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedPacketDetailActivity.class));
        AppUtils.applyTransition(activity, false);
    }

    /**
     * Stops the indicator for the kind of request that just finished. isEnableLoadMore is boxed so
     * that a null, as passed on errors, leaves the load-more setting untouched. True or false,
     * taken from the server's hasMore, turns load-more on or off.
     */
    private void updateRefreshState(boolean isLoadMore, Boolean isEnableLoadMore) {
        if (isLoadMore) {
            mRefreshView.finishLoadmore();
        } else {
            mRefreshView.finishRefreshing();
        }
        if (isEnableLoadMore != null) {
            mRefreshView.setEnableLoadmore(isEnableLoadMore);
        }
    }

    private void initViews() {
        mRefreshView.getRecyclerView().setAdapter(adapter = new RedPacketDetailAdapter());
        // Inflated with a null parent and handed to the adapter as its empty view, which holds
        // both the empty layout and the error layout.
        View emptyView = getLayoutInflater().inflate(R.layout.red_packet_empty_view, null);
        emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_llyt);
        errorLayout = (LinearLayout) emptyView.findViewById(R.id.error_llyt);
        errorLayout.setOnClickListener(this);
        adapter.setEmptyView(emptyView);
        mRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            // A pull-down refresh always asks for offset 0, which the presenter reports back with
            // isLoadMore false, so the reply replaces the list.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // 头部刷新一定是刷新，从第一页开始
                presenter.loadCashBoxList(0);
            }

            // The offset is the number of rows already held: with 30 rows loaded, the next request
            // starts at 30. The presenter treats any offset above 0 as load-more.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // 追加列表下一页的数据
                presenter.loadCashBoxList(adapter.getData().size());
            }
        });
        // 初始化时自动刷新
        mRefreshView.startRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // mTitle is filled from a string resource by the generated binding; the check skips
        // setting the title when it is null.
        if (mTitle != null) {
            mToolbar.setTitleText(mTitle);
        }
        // The presenter must exist before initViews, because the automatic refresh started there
        // reaches onRefresh, which calls presenter.loadCashBoxList(0).
        presenter = new RedPacketDetailPresenterImpl(this);
        initViews();
    }

    @Override
    public void showCashBoxList(GetCashBoxResult cashBoxList, boolean isLoadMore, boolean hasMore) {
        // hasMore is autoboxed, so on success load-more is always switched on or off from the
        // server's flag.
        updateRefreshState(isLoadMore, hasMore);
        if (isLoadMore) {
            // 追加更多
            adapter.addData(cashBoxList.getCashBoxList());
        } else {
            // 刷新
            if (cashBoxList.getCashBoxList() == null || cashBoxList.getCashBoxList().size() == 0) {
                // 空的列表
                adapter.getData().clear();
                // Clearing the backing list in place needs an explicit notify so the adapter
                // redraws and falls back to its empty view, where the empty layout is shown and
                // the error layout hidden.
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                // A non-empty first page replaces any rows loaded earlier.
                adapter.setNewData(cashBoxList.getCashBoxList());
            }
        }
    }

    @Override
    public void showLoadError(HttpResponse response, boolean isLoadMore) {
        // Null keeps the current load-more setting unchanged after a failure.
        updateRefreshState(isLoadMore, null);
        // A failed load-more keeps the rows already on screen and only shows the toast.
        if (!isLoadMore) {
            // 展示错误页
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        // In both cases the toast text comes from the failed response's getResultInfo.
        ToastUtils.show(this, response.getResultInfo(), Toast.LENGTH_SHORT);
    }

    /**
     * Gives the presenter the Context it passes to ApiClient.getInstance.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_llyt:
                // 加载出错直接重试
                presenter.loadCashBoxList(0);
                break;
        }
    }
}
