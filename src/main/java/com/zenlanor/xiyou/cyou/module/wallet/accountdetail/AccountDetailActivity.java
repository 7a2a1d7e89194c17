/*
 * Shows the user's bill history in a pull-to-refresh list that is paged by offset. Pulling down
 * loads from offset 0 and replaces the list, while loading more passes the current item count as
 * the offset and appends. AccountDetailPresenterImpl fetches each page and calls back showBillList
 * or showError; both stop the matching refresh or load-more animation and switch the shared empty
 * view between its empty section and its error section. Tapping the error section retries from
 * offset 0.
 */
package com.zenlanor.xiyou.cyou.module.wallet.accountdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.http.GetBillListResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener,
        AccountDetailContract.AccountDetailView {

    /**
     * Pairs with finish, which applies the transition with true when leaving.
     */
    public static void start(Activity a) {
        a.startActivity(new Intent(a, AccountDetailActivity.class));
        AppUtils.applyTransition(a, false);
    }

    @BindColor(R.color.black)
    int mBlackColor;
    @BindString(R.string.accout_detail)
    String mTitle;
    @BindView(R.id.accout_detail_tb)
    CyouToolbar mToolbar;
    @BindView(R.id.refreshView)
    RefreshableRecyclerView mRefreshView;

    /**
     * Both sections come from the one inflated view given to the adapter as its empty view, and
     * only one of them is shown at a time.
     */
    LinearLayout emptyView;
    LinearLayout errorView;

    private BillAdapter adapter;
    private AccountDetailPresenterImpl presenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mTitle != null) {
            mToolbar.setTitleText(mTitle);
        }
        // The presenter must exist before setupRecyclerView, because its startRefresh calls
        // loadPage at once.
        presenter = new AccountDetailPresenterImpl(this);
        setupRecyclerView();
    }

    /**
     * hasOffset picks which animation to stop: load-more for later pages, refresh for the first. A
     * null hasMore, as on the error path, leaves load-more enabled or disabled as it was.
     */
    private void updateRefreshState(boolean hasOffset, Boolean hasMore) {
        if (hasOffset) {
            mRefreshView.finishLoadmore();
        } else {
            mRefreshView.finishRefreshing();
        }
        if (hasMore != null) {
            mRefreshView.setEnableLoadmore(hasMore);
        }
    }

    private void setupRecyclerView() {
        adapter = new BillAdapter();
        mRefreshView.getRecyclerView().setAdapter(adapter);
        View empty = getLayoutInflater().inflate(R.layout.account_detail_empty_view, null);
        emptyView = (LinearLayout) empty.findViewById(R.id.empty_llyt);
        errorView = (LinearLayout) empty.findViewById(R.id.error_llyt);
        adapter.setEmptyView(empty);
        errorView.setOnClickListener(this);
        mRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadPage(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The offset is the number of rows already shown; with 30 rows loaded, the next
                // request starts at 30.
                presenter.loadPage(adapter.getData()
                        .size());
            }
        });
        // The first page is loaded by starting a refresh in code, which calls onRefresh.
        mRefreshView.startRefresh();
    }

    @Override
    public void showBillList(GetBillListResult result, boolean hasOffset, boolean hasMore) {
        updateRefreshState(hasOffset, hasMore);
        if (result != null) {
            // Later pages are appended; a first page replaces the rows, or clears them and shows
            // the empty section when it has none.
            if (hasOffset) {
                adapter.addData(result.getBillList());
            } else {
                if (result.getBillList() == null || result.getBillList()
                        .size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    // The list is cleared in place and the adapter is notified, so it falls back
                    // to its empty view.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setNewData(result.getBillList());
                }
            }
        }
    }

    @Override
    public void showError(HttpResponse response, boolean hasOffset) {
        updateRefreshState(hasOffset, null);
        // An error on a later page keeps the existing rows and only shows the toast; on the first
        // page the error section replaces the empty section.
        if (!hasOffset) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(this, response.getResultInfo(), Toast.LENGTH_SHORT);
    }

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
        return R.layout.activity_accout_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_llyt:
                // The retry reloads the first page from offset 0.
                presenter.loadPage(0);
                break;
        }
    }
}
