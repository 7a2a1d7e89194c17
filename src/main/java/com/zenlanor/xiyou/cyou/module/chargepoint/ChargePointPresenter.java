/*
 * Builds a park request from an id and sends it through the shared ApiClient. The parsed result
 * goes to the view given at construction. Both callbacks first check isUnavailable, so a screen
 * that has gone away is never updated.
 */
package com.zenlanor.xiyou.cyou.module.chargepoint;

import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

/**
 * Loads one park by id for the park screen; a failure reaches the view as a null result.
 */
public class ChargePointPresenter implements ChargePointContract.Presenter {
    private ChargePointContract.View2 view;

    public ChargePointPresenter(ChargePointContract.View2 view) {
        this.view = view;
    }

    @Override
    public ChargePointContract.View2 get() {
        return view;
    }

    @Override
    public void loadParkInfo(int parkId) {
        GetParkInfoParams params = new GetParkInfoParams();
        params.setParkId(parkId);
        // The client is fetched with the view's context; the answer arrives later in exactly one
        // of the two callbacks.
        ApiClient.getInstance(view.getContext2()).request(params, GetParkInfoResult.class,
                new ApiClient.ApiCallback<GetParkInfoResult>() {
                    @Override
                    public void onSuccess(GetParkInfoResult result, Response<String> response) {
                        if (!view.isUnavailable()) {
                            view.showParkInfo(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse result, Response<String> response) {
                        if (!view.isUnavailable()) {
                            // Null is the only failure signal, so showParkInfo must accept it.
                            view.showParkInfo(null);
                        }
                    }
                });
    }
}
