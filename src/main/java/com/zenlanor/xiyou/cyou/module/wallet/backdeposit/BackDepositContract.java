package com.zenlanor.xiyou.cyou.module.wallet.backdeposit;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

/**
 * Contract between the deposit refund dialog and its presenter.
 */
public interface BackDepositContract {
    interface BackDepositPresenter extends ValueSupplier<BackDepositView> {
        void refund();
    }

    /**
     * The view also supplies the Context for API calls and the isUnavailable check used by the
     * presenter.
     */
    interface BackDepositView extends ContextHolder<BackDepositPresenter> {
        void showLoading(boolean showLoading);
        void onRefundSuccess(BaseHttpResult result);
        void onRefundError(HttpResponse error);
    }
}
