/*
 * Declares the contract for the recharge screen. The presenter starts the server requests for user
 * info, recharge options, the authorization prefix and the credit authorization. The view receives
 * each result, any error and the loading state through its callbacks.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.AlipayCreditAuthResult;
import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

import java.util.List;

public interface RechargeContract {
    /**
     * Display side. Each method is invoked from a presenter callback once a request completes.
     */
    interface RechargeView extends ContextHolder<RechargePresenter> {
        void showUserInfo(UserInfo info);

        void showRechargeDefs(List<RechargeDef> defList);

        void showAuthPre(String authPre);

        void showCreditAuth(AlipayCreditAuthResult result);

        void showError(HttpResponse response);

        void setLoading(boolean loading);
    }

    /**
     * Request side. Each method starts one asynchronous request and reports back only through the
     * view.
     */
    interface RechargePresenter extends ValueSupplier<RechargeView> {
        void loadUserInfo();

        void loadRechargeDefs(String lockNo);

        void requestAuthPre();

        void submitCreditAuth(String thirdCode);
    }
}
