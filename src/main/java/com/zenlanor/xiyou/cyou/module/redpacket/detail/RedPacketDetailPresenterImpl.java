/*
 * Fetches cash-box pages of 30 records through ApiClient and passes the outcome to the view given
 * at construction. Each callback first checks whether the view is still available. It then reports
 * success through showCashBoxList or failure through showLoadError, with the load-more flag set
 * when the offset was above 0. Cancelled requests are dropped without notifying the view.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.detail;

import com.zenlanor.xiyou.cyou.bean.http.GetCashBoxListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetCashBoxResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

/**
 * 红包明细 P实现类
 */
class RedPacketDetailPresenterImpl implements RedPacketDetailContract.RedPacketDetailPresenter {
    private final RedPacketDetailContract.RedPacketDetailView view;

    RedPacketDetailPresenterImpl(RedPacketDetailContract.RedPacketDetailView view) {
        this.view = view;
    }

    /**
     * get and getAttachedView both return the view passed to the constructor.
     */
    @Override
    public RedPacketDetailContract.RedPacketDetailView get() {
        return getAttachedView();
    }

    @Override
    public void loadCashBoxList(final int offset) {
        GetCashBoxListParams params = new GetCashBoxListParams();
        params.setOffset(offset);
        // Fixed page size of 30, so offsets advance 0, 30, 60 as the activity appends rows.
        params.setLength(30);
        ApiClient client = ApiClient.getInstance(view.getContext2());
        client.request(params, GetCashBoxResult.class, new ApiClient.ApiCallback<GetCashBoxResult>() {
            @Override
            public void onSuccess(GetCashBoxResult result, Response<String> response) {
                // Returns early when isUnavailable() is true. The list is only updated when it
                // returns false.
                if (view.isUnavailable()) {
                    // 视图已销毁
                    return;
                }
                // offset > 0 marks the reply as load-more, so offset 0 always replaces the list.
                view.showCashBoxList(result, offset > 0, result.isHasMore());
            }

            @Override
            public void onFailure(HttpResponse error, Response<String> response) {
                // Same availability check as onSuccess, made before the cancel check so nothing
                // touches a destroyed view.
                if (view.isUnavailable()) {
                    // 视图已销毁
                    return;
                }
                if (error.isCancelled()) {
                    // 取消请求，忽略错误
                    return;
                }
                view.showLoadError(error, offset > 0);
            }
        });
    }

    public RedPacketDetailContract.RedPacketDetailView getAttachedView() {
        return view;
    }
}
