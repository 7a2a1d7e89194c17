package com.zenlanor.xiyou.cyou.module.chargepoint;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoResult;

/**
 * Pairs the park presenter with its screen, which shows the loaded park or, given null, a failure.
 */
public class ChargePointContract {
    interface Presenter extends ValueSupplier<View2> {
        void loadParkInfo(int parkId);
    }

    interface View2 extends ContextHolder<Presenter> {
        void showParkInfo(GetParkInfoResult result);
    }
}
