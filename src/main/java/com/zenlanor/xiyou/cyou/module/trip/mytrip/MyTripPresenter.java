package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderListResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

public class MyTripPresenter implements MyTripContract.Presenter {
    private MyTripContract.View2 view;

    public MyTripPresenter(MyTripContract.View2 view) {
        this.view = view;
    }

    @Override
    public MyTripContract.View2 get() {
        return getView();
    }

    public MyTripContract.View2 getView() {
        return view;
    }

    @Override
    public void loadOrders(final int startIndex) {
        GetBikeOrderListParams params = new GetBikeOrderListParams();
        params.setOffset(startIndex);
        params.setLength(30);
        ApiClient.getInstance(view.getContext2()).request(params, GetBikeOrderListResult.class, new ApiClient.ApiCallback<GetBikeOrderListResult>() {
            @Override
            public void onSuccess(GetBikeOrderListResult successData, Response<String> response) {
                if (!view.isUnavailable()) {
                    view.showOrders(successData.getOrderList(), startIndex > 0, successData.isHasMore());
                }
            }

            @Override
            public void onFailure(HttpResponse errorData, Response<String> response) {
                if (!view.isUnavailable()) {
                    view.showError(errorData, startIndex > 0);
                }
            }
        });
    }
}
