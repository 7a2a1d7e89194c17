/*
 * Presenter for the recharge screen that turns each contract call into one request through
 * ApiClient. Every request first sets the view to loading. Its callback then shows the result or
 * the error and clears loading. Each callback first checks whether the view is still available, so
 * that a screen that has gone away is not touched. The view passed to the constructor is the only
 * state, and every request and callback shares it.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.bean.http.AlipayCreditAuthParams;
import com.zenlanor.xiyou.cyou.bean.http.AlipayCreditAuthResult;
import com.zenlanor.xiyou.cyou.bean.http.GetRechargeDefParams;
import com.zenlanor.xiyou.cyou.bean.http.GetRechargeDefResult;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreParams;
import com.zenlanor.xiyou.cyou.bean.http.ThirdUserAuthPreResult;
import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeContract.RechargePresenter;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeContract.RechargeView;
import com.litesuits.http.response.Response;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Keeps no request state, so overlapping calls each toggle the view's loading flag on their own.
 */
public class RechargePresenterImpl implements RechargePresenter {
    private RechargeView view;

    public RechargePresenterImpl(RechargeView view, Activity activity) {
        this.view = view;
        // Creates a WeChat API object for the activity. Its app id is looked up from the string
        // resources by the name WECHAT_APP_ID, and the returned object is not stored.
        WXAPIFactory.createWXAPI(activity, ResourceUtils.getString(activity, "WECHAT_APP_ID"));
    }

    /**
     * Satisfies ValueSupplier by handing back the view that this presenter drives.
     */
    @Override
    public RechargeView get() {
        return getView();
    }

    @Override
    public void loadRechargeDefs(String lockNo) {
        view.setLoading(true);
        GetRechargeDefParams params = new GetRechargeDefParams();
        params.setLockNo(lockNo);
        ApiClient.getInstance(view.getContext2()).request(params, GetRechargeDefResult.class, new ApiClient.ApiCallback<GetRechargeDefResult>() {
            @Override
            public void onSuccess(GetRechargeDefResult result, Response<String> response) {
                // Returning early here also leaves the loading flag as it was, since setLoading is
                // skipped together with the rest.
                if (view.isUnavailable()) return;
                List<RechargeDef> defList = result.getDefList();
                if (defList != null) {
                    view.showRechargeDefs(defList);
                } else {
                    // A response without a list is reported through showError with null, so the
                    // view must accept a null response.
                    view.showError(null);
                }
                view.setLoading(false);
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                // Cancelled requests show no error. Loading is cleared in every failure case, even
                // when the view is unavailable.
                if (!view.isUnavailable() && !error.isCancelled()) {
                    view.showError(error);
                }
                view.setLoading(false);
            }
        });
    }

    @Override
    public void requestAuthPre() {
        view.setLoading(true);
        ThirdUserAuthPreParams params = new ThirdUserAuthPreParams();
        // The auth-prefix request always sends the same fixed platform label.
        params.setThirdPlat("芝麻信用");
        ApiClient.getInstance(view.getContext2()).request(params, ThirdUserAuthPreResult.class, new ApiClient.ApiCallback<ThirdUserAuthPreResult>() {
            @Override
            public void onSuccess(ThirdUserAuthPreResult result, Response<String> response) {
                if (view.isUnavailable()) return;
                String authPre = result.getAuthPre();
                // An empty or null prefix shows nothing and only ends the loading state.
                if (!TextUtils.isEmpty(authPre)) {
                    view.showAuthPre(authPre);
                }
                view.setLoading(false);
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                if (!view.isUnavailable() && !error.isCancelled()) {
                    view.showError(error);
                }
                view.setLoading(false);
            }
        });
    }

    @Override
    public void submitCreditAuth(String thirdCode) {
        view.setLoading(true);
        AlipayCreditAuthParams params = new AlipayCreditAuthParams();
        params.setThirdCode(thirdCode);
        ApiClient.getInstance(view.getContext2()).request(params, AlipayCreditAuthResult.class, new ApiClient.ApiCallback<AlipayCreditAuthResult>() {
            @Override
            public void onSuccess(AlipayCreditAuthResult result, Response<String> response) {
                if (view.isUnavailable()) return;
                // A null result skips showCreditAuth, and loading is still cleared afterwards.
                if (result != null) {
                    view.showCreditAuth(result);
                }
                view.setLoading(false);
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                if (!view.isUnavailable() && !error.isCancelled()) {
                    view.showError(error);
                }
                view.setLoading(false);
            }
        });
    }

    @Override
    public void loadUserInfo() {
        view.setLoading(true);
        GetUserInfoParams params = new GetUserInfoParams();
        // The requested user-info fields are the field names of UserInfo, collected by
        // AppUtils.getFieldNames.
        params.setBaseInfo(AppUtils.getFieldNames(UserInfo.class, true));
        ApiClient.getInstance(view.getContext2()).request(params, GetUserInfoResult.class, new ApiClient.ApiCallback<GetUserInfoResult>() {
            @Override
            public void onSuccess(GetUserInfoResult result, Response<String> response) {
                if (view.isUnavailable()) return;
                // Here loading is cleared before the data is shown, unlike the other requests.
                view.setLoading(false);
                // A null result, like a failure below, reaches the view as null user info, so
                // showUserInfo must handle null.
                view.showUserInfo(result == null ? null : result.getBaseInfo());
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                if (view.isUnavailable()) return;
                view.setLoading(false);
                // Failures show no error here. The view sees only null info, whatever the error or
                // cancellation.
                view.showUserInfo(null);
            }
        });
    }

    /**
     * The same view that get() returns.
     */
    public RechargeView getView() {
        return view;
    }
}
