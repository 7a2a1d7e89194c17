/*
 * Shows the user's bill history in a pull-to-refresh list. onCreate binds the views and calls
 * initData, which sends GetBillList with the stored token and offset 0, then either builds the
 * adapter over the returned list or shows the empty panel. Pulling up to load more raises offset
 * by 10, fetches again and appends the results to the list the adapter already holds. Pulling down
 * sends no request and just ends the refresh.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.adapter.AccountDetailAdapter;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.AccountDetailBean;
import com.zenlanor.xiyou.cyou.f.pullrefreshview.PullToRefreshLayout;
import com.zenlanor.xiyou.cyou.f.pullrefreshview.PullableListView;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccoutDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = AccoutDetailActivity.class.getSimpleName();
    private PullToRefreshLayout refresh_view;
    private LinearLayout ll_no_account;
    private PullableListView accountDetailList;
    private AccountDetailAdapter accountDetailAdapter;
    /**
     * Replaced by each parsed response; it starts non-null so the first callback gets past its
     * null check.
     */
    private AccountDetailBean accountDetailBean = new AccountDetailBean();
    /**
     * Paging cursor sent as the offset parameter. It starts at 0 and is raised before each
     * load-more request is sent, and lowered again if that request fails.
     */
    private int offset;
    /**
     * The adapter's backing list. initData replaces it with the first page, and load-more appends
     * to it in place so the adapter shows the new rows.
     */
    List<AccountDetailBean.BillListBean> billList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account_detail);

        TextView tv_center_title = (TextView) this.findViewById(R.id.tv_center_title);
        tv_center_title.setText("账户明细");
        View tv_meet_question = this.findViewById(R.id.tv_meet_question);
        tv_meet_question.setVisibility(View.GONE);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        refresh_view = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        ll_no_account = (LinearLayout) findViewById(R.id.ll_no_account);
        accountDetailList = (PullableListView) this.findViewById(R.id.content_view);
        initData();
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down does not reload; it ends the refresh at once with code 2.
                pullToRefreshLayout.refreshFinish(2);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The first load-more sends offset 10, the second 20, and so on.
                offset = offset + 10;
                RequestManager instance = RequestManager.getInstance(AccoutDetailActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put(Constant.METHOD, "GetBillList");
                params.put(Constant.KEY_VERSION, Constant.VERSION);
                // An empty token is sent when none has been stored.
                String token = SharePreUtil.getString(AccoutDetailActivity.this, Constant.TOKEN, "");
                params.put(Constant.TOKEN, token);
                params.put(Constant.OFFSET, offset + "");
                instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if (result != null) {
                            LogUtils.i(TAG, "result = " + result);
                            if (accountDetailBean != null) {
                                accountDetailBean = new Gson().fromJson(result, AccountDetailBean.class);
                                List<AccountDetailBean.BillListBean> moreBills = accountDetailBean.getBillList();
                                // the list and adapter only exist once the first page had entries
                                if (moreBills != null && billList != null && accountDetailAdapter != null) {
                                    // Appending to the adapter's own list and then notifying it
                                    // shows the new rows without building a new adapter.
                                    billList.addAll(moreBills);
                                    accountDetailAdapter.notifyDataSetChanged();
                                }

                                // Code 0 ends the load-more even when nothing was appended, for
                                // example when the first page was empty.
                                pullToRefreshLayout.refreshFinish(0);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Code 1 ends the load-more and leaves the list unchanged.
                        offset = offset - 10;
                        pullToRefreshLayout.refreshFinish(1);
                    }
                });
            }
        });
    }

    private void initData() {
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetBillList");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(AccoutDetailActivity.this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        // On first creation the offset field is still 0, so the first page is requested.
        params.put(Constant.OFFSET, offset + "");
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null) {
                    LogUtils.i(TAG, "result = " + result);
                    if (accountDetailBean != null) {
                        accountDetailBean = new Gson().fromJson(result, AccountDetailBean.class);
                        // The parsed list becomes the backing list, so later load-more appends go
                        // to the same object the adapter displays.
                        billList = accountDetailBean.getBillList();
                        // A missing or empty list shows the empty panel and creates no adapter, so
                        // later load-more results are not added.
                        if (billList == null || billList.size() == 0) {
                            ll_no_account.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_account.setVisibility(View.GONE);
                            accountDetailAdapter = new AccountDetailAdapter(billList);
                            accountDetailList.setAdapter(accountDetailAdapter);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed first request looks the same as an account with no bills.
                ll_no_account.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and clicking it closes the screen.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
