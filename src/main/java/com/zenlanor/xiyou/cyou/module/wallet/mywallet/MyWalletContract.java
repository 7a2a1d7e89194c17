/*
 * Declares the wallet screen's presenter and view: the presenter loads user info and requests a
 * balance refund, and the view renders user data, errors, loading state and the refund outcome.
 */
package com.zenlanor.xiyou.cyou.module.wallet.mywallet;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public interface MyWalletContract {
    interface MyWalletPresenter extends ValueSupplier<MyWalletView> {

        void loadUserInfo();
        void requestRefund();
    }

    interface MyWalletView extends ContextHolder<MyWalletPresenter> {

        void onUserInfoLoaded(UserInfo user);

        void showError(HttpResponse httpResponse);

        void onRefundSubmitted();

        void onRefundError(HttpResponse httpResponse);

        void showLoading(boolean show);
    }
}
