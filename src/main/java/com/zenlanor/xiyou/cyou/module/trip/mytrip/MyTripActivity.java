package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import android.annotation.SuppressLint;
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
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class MyTripActivity extends BaseActivity implements View.OnClickListener, MyTripContract.View2 {
    @BindView(R.id.RefreshableRecyclerView) RefreshableRecyclerView mRefreshView;

    private MyTripContract.Presenter presenter;
    private TripListAdapter adapter;
    LinearLayout emptyLayout;
    LinearLayout errorLayout;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyTripActivity.class));
        AppUtils.applyTransition(activity, false);
    }

    private void finishRefresh(boolean isLoadMore, Boolean enableLoadMore) {
        if (isLoadMore) {
            mRefreshView.finishLoadmore();
        } else {
            mRefreshView.finishRefreshing();
        }

        if (enableLoadMore != null) {
            mRefreshView.setEnableLoadmore(enableLoadMore);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new MyTripPresenter(this);
        mRefreshView.getRecyclerView().setAdapter(adapter = new TripListAdapter(this));

        View emptyView = getLayoutInflater().inflate(R.layout.my_trip_empty_view, null);
        emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_llyt);
        errorLayout = (LinearLayout) emptyView.findViewById(R.id.error_llyt);

        errorLayout.setOnClickListener(this);
        adapter.setEmptyView(emptyView);
        mRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadOrders(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadOrders(adapter.getData().size());
            }
        });
        mRefreshView.startRefresh();
    }

    @Override
    public void showOrders(List<OrderInfo> orderList, boolean isLoadMore, boolean hasMore) {
        finishRefresh(isLoadMore, hasMore);

        if (isLoadMore) {
            adapter.addData(orderList);
        } else if (orderList.size() == 0) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            adapter.setNewData(orderList);
        }
    }

    @Override
    public void showError(HttpResponse handlingError, boolean isLoadMore) {
        finishRefresh(isLoadMore, null);

        if (!isLoadMore) {
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        ToastUtils.show(this, handlingError.getResultInfo(), Toast.LENGTH_SHORT);
    }

    @Override
    public Context getContext2() {
        return MyTripActivity.this;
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
        return R.layout.activity_my_trip;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_llyt:
                presenter.loadOrders(0);
                break;
        }
    }
}
