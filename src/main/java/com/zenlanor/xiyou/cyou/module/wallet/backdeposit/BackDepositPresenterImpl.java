/*
 * Sends the deposit refund request for the dialog and shows loading first. Loading is hidden and
 * the outcome reported only while the dialog is still showing.
 */
package com.zenlanor.xiyou.cyou.module.wallet.backdeposit;

import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.ChargeRefundParams;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

public class BackDepositPresenterImpl implements BackDepositContract.BackDepositPresenter {
    private BackDepositContract.BackDepositView view;

    public BackDepositPresenterImpl(BackDepositContract.BackDepositView view) {
        this.view = view;
    }

    @Override
    public BackDepositContract.BackDepositView get() {
        return getView();
    }

    @Override
    public void refund() {
        view.showLoading(true);

        // The request carries only a fixed pay type string; no amount is set here.
        ChargeRefundParams params = new ChargeRefundParams();
        params.setPayType("押金退款");
        // The context is read from the dialog at the moment the confirm button is clicked.
        ApiClient.getInstance(view.getContext2()).request(params,
                BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                    @Override
                    public void onSuccess(BaseHttpResult result, Response<String> response) {
                        // Proceeds only while the dialog is still showing, because isUnavailable
                        // returns true once it is gone.
                        if (!view.isUnavailable()) {
                            view.showLoading(false);
                            view.onRefundSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse, Response<String> response) {
                        // A cancelled request gets no loading change and no error callback, and
                        // neither does a failure that arrives after the dialog closed.
                        if (!view.isUnavailable() && !httpResponse.isCancelled()) {
                            view.showLoading(false);
                            view.onRefundError(httpResponse);
                        }
                    }
                });
    }

    public BackDepositContract.BackDepositView getView() {
        return view;
    }
}
