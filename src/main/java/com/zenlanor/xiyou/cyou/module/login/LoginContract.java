/*
 * Declares the two sides of the login dialog. The presenter sends code and login requests and
 * drives a resend countdown, and the view is told each result, each countdown tick and each
 * loading change.
 */
package com.zenlanor.xiyou.cyou.module.login;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.LoginResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

/**
 * 登录对话框功能约束
 */
public interface LoginContract {
    /**
     * The view side. isUnavailable from ContextHolder tells the presenter whether it may update the
     * UI.
     */
    interface View2 extends ContextHolder<Presenter> {
        /**
         * A countdown of 0 ends the countdown, and the view then restores its buttons and unlocks
         * the number.
         */
        void updateCountdown(int countdown, String verifyType);
        void onAuthCodeSent(BaseHttpResult response, String verifyMethod);
        void onLoginSuccess(LoginResult result);
        void onError(HttpResponse error);
        void showLoading(boolean show);
    }

    interface Presenter extends ValueSupplier<View2> {
        void startCountdown(String verifyType);
        void requestAuthCode(String mobile, String verifyType);
        void cancelAllRequests();
        void login(String mobile, String verifyCode);
        void cancelCountdown();
        boolean isCountingDown();
    }
}
