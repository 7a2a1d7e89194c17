/*
 * Declares the view and presenter contracts for the cash-box detail screen. The presenter loads
 * pages by offset. The view receives either a page with load-more and has-more flags, or a failure
 * with the load-more flag.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.detail;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetCashBoxResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

public class RedPacketDetailContract {
   /** * 红包明细 MVP-V层 */
   interface RedPacketDetailView extends ContextHolder<RedPacketDetailPresenter> {

       /**
        * 展示现金列表
        */
       void showCashBoxList(GetCashBoxResult cashBoxList, boolean isLoadMore, boolean hasMore);

       /**
        * 加载失败
        */
       void showLoadError(HttpResponse response, boolean isLoadMore);

   }

    /**
     * 红包明细 MVP-P层
     */
    interface RedPacketDetailPresenter extends ValueSupplier<RedPacketDetailView> {
        /**
         * offset is the number of rows already loaded; 0 requests the first page and replaces the
         * list, and any larger value appends.
         */
        void loadCashBoxList(int offset);
    }

}
