/*
 * Runs the wallet screen's two server calls, loading user info and requesting a balance refund,
 * through ApiClient with the view's context, and reports each outcome back to MyWalletView. Both
 * calls show loading first. User info results are delivered only while the view is available,
 * whereas refund results are always delivered.
 */
package com.zenlanor.xiyou.cyou.module.wallet.mywallet;

import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.RechargeRefundParams;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.litesuits.http.response.Response;

public class MyWalletPresenterImpl implements MyWalletContract.MyWalletPresenter {
    private MyWalletContract.MyWalletView view;

    public MyWalletPresenterImpl(MyWalletContract.MyWalletView view) {
        this.view = view;
    }

    @Override
    public void loadUserInfo() {
        view.showLoading(true);
        GetUserInfoParams params = new GetUserInfoParams();
        // Base info is filled from UserInfo's field names as returned by AppUtils.getFieldNames.
        params.setBaseInfo(AppUtils.getFieldNames(UserInfo.class, true));

        ApiClient.getInstance(view.getContext2()).request(params,
                GetUserInfoResult.class, new ApiClient.ApiCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result, Response<String> response) {
                        // Acts only while the view is still active, as isUnavailable returns true
                        // for a gone view.
                        if (!view.isUnavailable()) {
                            // A null base info skips onUserInfoLoaded but still hides loading, so
                            // the screen keeps its cached data.
                            UserInfo user = result.getBaseInfo();
                            if (user != null) {
                                view.onUserInfoLoaded(user);
                            }
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse, Response<String> response) {
                        if (!view.isUnavailable() && !httpResponse.isCancelled()) {
                            // Cancelled requests and a gone view get no error message, yet loading
                            // is hidden in every failure case.
                            view.showError(httpResponse);
                        }
                        view.showLoading(false);
                    }
                });
    }

    @Override
    public void requestRefund() {
        view.showLoading(true);

        // The refund request is sent with no fields set on its params.
        RechargeRefundParams params = new RechargeRefundParams();
        ApiClient.getInstance(view.getContext2()).request(params,
                BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        // Neither callback checks isUnavailable, so the activity is called even
                        // after it closes.
                        view.showLoading(false);
                        // The activity answers this with a confirmation alert, and onRefundError
                        // with a toast of the result info.
                        view.onRefundSubmitted();
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse, Response<String> response) {
                        view.showLoading(false);
                        view.onRefundError(httpResponse);
                    }
                });
    }

    /**
     * Returns the same view as getView, to satisfy ValueSupplier.
     */
    @Override
    public MyWalletContract.MyWalletView get() {
        return getView();
    }

    public MyWalletContract.MyWalletView getView() {
        return view;
    }
}
