/*
 * Declares the bill list view's callbacks for a loaded page and for a failure, where the flag
 * marks a page past the first, and a presenter type that only supplies a value through
 * ValueSupplier.
 */
package com.zenlanor.xiyou.cyou.module.wallet.accountdetail;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetBillListResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public interface AccountDetailContract {
  interface AccountDetailView extends ContextHolder<AccountDetailPresenter> {
    void showBillList(GetBillListResult result, boolean loadMore, boolean hasMore);

    void showError(HttpResponse response, boolean loadMore);
  }

  interface AccountDetailPresenter extends ValueSupplier {
  }
}
