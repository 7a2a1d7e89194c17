/*
 * Fetches one bike order through ApiClient and passes the outcome to the view. loadOrderInfo
 * switches the loading state on and sends the request asynchronously. Both callbacks switch
 * loading off again, whether or not the view received the result.
 */
package com.zenlanor.xiyou.cyou.module.trip.tripdetail;

import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderInfoResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

public class TripDetailPresenter implements TripDetailContract.Presenter {

    private TripDetailContract.View2 view;

    public TripDetailPresenter(TripDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadOrderInfo(long  orderId) {
        // The loading state is raised before the request, and only the callbacks lower it.
        view.setLoading(true);
        GetBikeOrderInfoParams params = new GetBikeOrderInfoParams();
        params.setOrderId(orderId);
        ApiClient.getInstance(view.getContext2()).request(params, GetBikeOrderInfoResult.class, new ApiClient.ApiCallback<GetBikeOrderInfoResult>() {
            @Override
            public void onSuccess(GetBikeOrderInfoResult obj, Response<String> response) {
                // The view is updated only when isUnavailable returns false, and the same condition
                // applies to failures below.
                if (!view.isUnavailable()) {
                    view.onOrderInfoLoaded(obj);
                }
                view.setLoading(false);
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                // A cancelled request is never reported to the view as an error.
                if (!view.isUnavailable() && !error.isCancelled()) {
                    view.onError(error);
                }
                view.setLoading(false);
            }
        });
    }

    @Override
    public TripDetailContract.View2 get() {
        return getView();
    }

    /**
     * get and getView return the same view, the one held since construction.
     */
    public TripDetailContract.View2 getView() {
        return view;
    }
}
