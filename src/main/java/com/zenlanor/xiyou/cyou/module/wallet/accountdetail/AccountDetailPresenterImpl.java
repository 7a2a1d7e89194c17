/*
 * Requests one page of bills at a time from ApiClient and passes the result or the error to the
 * view, provided the view is still available. The offset captured by each call decides whether the
 * view treats the reply as the first page or a later one.
 */
package com.zenlanor.xiyou.cyou.module.wallet.accountdetail;

import com.zenlanor.xiyou.cyou.bean.http.GetBillListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBillListResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.ApiClient.ApiCallback;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.module.wallet.accountdetail.AccountDetailContract.AccountDetailPresenter;
import com.zenlanor.xiyou.cyou.module.wallet.accountdetail.AccountDetailContract.AccountDetailView;
import com.litesuits.http.response.Response;

public class AccountDetailPresenterImpl implements AccountDetailPresenter {
    private AccountDetailView view;

    public AccountDetailPresenterImpl(AccountDetailView v) {
        this.view = v;
    }

    @Override
    public Object get() {
        return getView();
    }

    /**
     * Each page asks for 30 bills starting at offset, and offset > 0 is passed as the later-page
     * flag; for example, loadPage(60) asks for rows 60 to 89 and the view appends them.
     */
    public void loadPage(final int offset) {
        GetBillListParams params = new GetBillListParams();
        params.setOffset(offset);
        params.setLength(30);
        ApiClient apiClient = ApiClient.getInstance(view.getContext2());
        ApiCallback<GetBillListResult> callback = new ApiCallback<GetBillListResult>() {
            @Override
            public void onSuccess(GetBillListResult result, Response<String> response) {
                // Replies that arrive after the view has become unavailable are dropped.
                if (!view.isUnavailable()) {
                    view.showBillList(result, offset > 0, result.isHasMore());
                }
            }

            @Override
            public void onFailure(HttpResponse resInfo, Response<String> response) {
                // Cancelled requests show no error.
                if (!view.isUnavailable() && !resInfo.isCancelled()) {
                    view.showError(resInfo, offset > 0);
                }
            }
        };
        apiClient.request(params, GetBillListResult.class, callback);
    }

    public AccountDetailView getView() {
        return view;
    }
}
