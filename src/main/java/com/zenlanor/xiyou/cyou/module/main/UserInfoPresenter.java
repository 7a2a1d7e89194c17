/*
 * Fetches the user's info through ApiClient and hands the result to its view. loadUserInfo builds
 * the requested field lists for UserInfo, OrderInfo and ActivityData and sends the request. On
 * either outcome it posts a UserInfoGotEvent carrying success or failure. Only on success, and
 * only while the view is still available, is showUserInfo called.
 */
package com.zenlanor.xiyou.cyou.module.main;

import com.zenlanor.xiyou.cyou.bean.event.UserInfoGotEvent;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.ActivityData;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.litesuits.http.response.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter implements UserInfoContract.Presenter {
    private UserInfoContract.View2 view;

    public UserInfoPresenter(UserInfoContract.View2 view) {
        this.view = view;
    }

    /**
     * Satisfies ValueSupplier by returning the view given at construction.
     */
    @Override public UserInfoContract.View2 get() {
        return getView();
    }

    @Override public void loadUserInfo() {
        GetUserInfoParams params = new GetUserInfoParams();
        // Each requested field list is built by AppUtils.getFieldNames from one model class.
        params.setBaseInfo(AppUtils.getFieldNames(UserInfo.class, true));
        params.setLastOrderInfo(AppUtils.getFieldNames(OrderInfo.class, true));
        params.setActivityInfo(AppUtils.getFieldNames(ActivityData.class, true));
        // The view's context is used only to obtain the ApiClient instance; the reply arrives
        // later through this callback.
        ApiClient.getInstance(this.view.getContext2()).request(params, GetUserInfoResult.class, new ApiClient.ApiCallback<GetUserInfoResult>() {
            @Override
            public void onSuccess(GetUserInfoResult result, Response<String> response) {
                // The event is posted before the availability check, so subscribers hear of
                // success even when the view can no longer show it.
                EventBus.getDefault().post(new UserInfoGotEvent(true));
                if (!UserInfoPresenter.this.view.isUnavailable()) {
                    UserInfoPresenter.this.view.showUserInfo(result);
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse, Response<String> response) {
                // Failure only posts the event; the view is not told.
                EventBus.getDefault().post(new UserInfoGotEvent(false));
            }
        });
    }

    public UserInfoContract.View2 getView() {
        return view;
    }
}
