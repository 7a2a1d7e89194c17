package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

import java.util.List;

public class MyTripContract {
    public interface View2 extends ContextHolder<MyTripContract.Presenter> {
        void showOrders(List<OrderInfo> orderList, boolean isLoadMore, boolean hasMore);
        void showError(HttpResponse handlingError, boolean isLoadMore);
    }

    public interface Presenter extends ValueSupplier<View2> {
        void loadOrders(int offset);
    }
}
