/*
 * Lists the user's past bike orders in a pull-to-refresh list, asking the server for them by
 * offset, which grows by 10 on each load-more. The adapter is built over the orderList field, and
 * parseDate appends each successful reply to that same list before notifying the adapter, so
 * earlier pages stay on screen. onCreate runs initView before the first getDataFromNet(0) call,
 * because the reply handling uses the adapter and the empty-state view that initView creates. A
 * GoogleApiClient for app indexing is built in onCreate, connected with a view action started in
 * onStart, and ended and disconnected in onStop.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.adapter.MyJourneyAdapter;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.JourneyBean;
import com.zenlanor.xiyou.cyou.f.pullrefreshview.PullToRefreshLayout;
import com.zenlanor.xiyou.cyou.f.pullrefreshview.PullableListView;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyJourneyActivity extends BaseActivity {

    private PullableListView mMyJourneyList;
    /**
     * Offset for the next page request. It starts at 0, and the load-more listener adds 10 before
     * each request.
     */
    public int offset = 0;
    private MyJourneyAdapter myJourneyAdapter;
    private PullToRefreshLayout ptrl;
    private LinearLayout ll_no_information;
    private static final String TAG = MyJourneyActivity.class.getSimpleName();
    /**
     * Backing list handed to MyJourneyAdapter. This class only appends to it and never clears it,
     * so it holds every order loaded so far.
     */
    List<JourneyBean.OrderListBean> orderList = new ArrayList<>();
    private GoogleApiClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_journey);
        initView();
        getDataFromNet(offset);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The parameter shadows the offset field, and onCreate passes the field's initial 0. Non-empty
     * replies go to parseDate, and failures are ignored.
     */
    private void getDataFromNet(final int offset) {
        RequestManager requestManager = RequestManager.getInstance(MyJourneyActivity.this);
        String temp = "";
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetBikeOrderList");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(MyApplication.getApp(), Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        // The offset is sent as a decimal string, so 20 becomes "20".
        params.put(Constant.OFFSET, offset + "");
        requestManager.requestAsyn(temp, 2
                , params, new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if (result != null && !TextUtils.isEmpty(result)) {
                            LogUtils.i(TAG, "我的行程 result===>" + result);
                            parseDate(result);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }

    private void parseDate(String result) {
        Gson gson = new Gson();
        // Gson maps the whole reply onto JourneyBean; a null bean or a non-zero code leaves the
        // list and the views untouched.
        JourneyBean journeyBean = gson.fromJson(result, JourneyBean.class);
        if (journeyBean != null) {
            int code = journeyBean.getCode();
            if (code == 0) {
                List<JourneyBean.OrderListBean> orderListBeen = journeyBean.getOrderList();
                // Orders are appended before the emptiness check, so the empty-state view shows
                // only while no reply so far has returned an order. For example, a first page of 3
                // orders and a second of 0 keeps 3 items and the empty view hidden.
                orderList.addAll(orderListBeen);
                if (orderList == null || orderList.size() == 0) {
                    ll_no_information.setVisibility(View.VISIBLE);
                } else {
                    ll_no_information.setVisibility(View.GONE);
                    myJourneyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initView() {
        mMyJourneyList = (PullableListView) findViewById(R.id.content_view);
        myJourneyAdapter = new MyJourneyAdapter(orderList);
        mMyJourneyList.setAdapter(myJourneyAdapter);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setrefresh();
        ll_no_information = (LinearLayout) findViewById(R.id.ll_no_information);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh only calls refreshFinish(2); it neither refetches nor resets
                // the offset.
                pullToRefreshLayout.refreshFinish(2);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The offset advances before the request is sent, for example from 0 to 10 on the
                // first load-more. It stays advanced when the request succeeds, so the next pull
                // asks for the following page, and it is moved back when the request fails.
                offset += 10;
                RequestManager requestManager = RequestManager.getInstance(MyJourneyActivity.this);
                String temp = "";
                HashMap<String, String> params = new HashMap<>();
                params.put(Constant.METHOD, "GetBikeOrderList");
                params.put(Constant.KEY_VERSION, Constant.VERSION);
                String token = SharePreUtil.getString(MyApplication.getApp(), Constant.TOKEN, "");
                params.put(Constant.TOKEN, token);
                params.put(Constant.OFFSET, offset + "");
                // Same request as getDataFromNet, written out here so that its callbacks can end
                // the load-more with refreshFinish(5).
                requestManager.requestAsyn(temp, 2
                        , params, new RequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                // A null or empty result is not parsed.
                                if (result != null && !TextUtils.isEmpty(result)) {
                                    LogUtils.i(TAG, "我的行程 result===>" + result);
                                    parseDate(result);
                                }
                                pullToRefreshLayout.refreshFinish(5);
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                offset -= 10;
                                pullToRefreshLayout.refreshFinish(5);
                            }
                        });
            }
        });
        TextView tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        tvCenterTitle.setText("我的行程");
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        TextView centerRightTitle= (TextView) findViewById(R.id.tv_meet_question);
        centerRightTitle.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a completed view action naming this page; a new one is built for each start and end
     * call.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("MyJourney Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the start call, and in onStop the end call comes before
        // disconnect, so both indexing calls run while the client is connected.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
