/*
 * Sends feedback for the view it was built with. submit shows loading, fills FeedbackPRParams with
 * the content and the location's latitude and longitude, and sends it through the shared
 * ApiClient. Both callbacks hide loading first. They touch the view further only if it is still
 * available: success toasts and finishes, and failure shows the error unless the request was
 * cancelled. get and getView both return the same held view.
 */
package com.zenlanor.xiyou.cyou.module.feedback.product;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.FeedbackPRParams;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackContract.ProductFeedbackPresenter;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackContract.ProductFeedbackView;
import com.litesuits.http.response.Response;

public class ProductFeedbackPresenterImpl implements ProductFeedbackPresenter {

    private static final String TAG = "ProductFeedbackPresenterImpl";
    private final ProductFeedbackView view;

    public ProductFeedbackPresenterImpl(ProductFeedbackView view) {
        this.view = view;
    }

    @Override
    public ProductFeedbackView get() {
        return getView();
    }

    @Override
    public void submit(String feedbackContainer, LatLng location) {
        view.showLoading(true);
        FeedbackPRParams params = new FeedbackPRParams();
        params.setFeedDesc(feedbackContainer);
        // The location must be non-null here, since its fields are read directly.
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        ApiClient.getInstance(view.getContext2()).request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
            @Override
            public void onSuccess(BaseHttpResult response, Response<String> httpResponse) {
                // Loading is hidden before the availability check, so it runs even when the screen
                // is already gone.
                view.showLoading(false);
                if (!view.isUnavailable()) {
                    LogUtil.debug(TAG, "response = " + response.getResultInfo());
                    ToastUtils.show(getView().getContext2(), R.string.submit_success, Toast.LENGTH_SHORT);
                    // Closes the activity, whose finish override plays the exit transition.
                    getView().finish();
                }
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> httpResponse) {
                view.showLoading(false);
                if (!view.isUnavailable()) {
                    // A cancelled request ends silently, with no log or error shown.
                    if (!error.isCancelled()) {
                        LogUtil.debug(TAG, "fial = " + httpResponse.getResult());
                        getView().showError(error);
                    }
                }
            }
        });
    }


    public ProductFeedbackView getView() {
        return view;
    }
}
