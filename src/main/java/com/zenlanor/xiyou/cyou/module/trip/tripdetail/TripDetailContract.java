/*
 * Pairs the trip-detail screen with its presenter: the presenter loads one order by id, and the
 * view receives the loading state, the loaded result or an HTTP error.
 */
package com.zenlanor.xiyou.cyou.module.trip.tripdetail;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderInfoResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public interface TripDetailContract {

    interface Presenter extends ValueSupplier<View2> {
        void loadOrderInfo(long orderId);
    }

    interface View2 extends ContextHolder<Presenter> {
        void setLoading(boolean loading);

        void onOrderInfoLoaded(GetBikeOrderInfoResult result);

        void onError(HttpResponse response);
    }

}
