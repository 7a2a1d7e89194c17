/*
 * Pairs the activities screen with its loader: the presenter fetches pages by offset and hands
 * results or errors back to the view, which also supplies the Context and, through isUnavailable,
 * says whether it may still be updated.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

import java.util.List;

public interface ActivitiesContract {

    interface ActivitiesView extends ContextHolder<ActivitiesPresenter> {

        void onLoadError(HttpResponse error, boolean isLoadMore);

        /**
         * isLoadMore is true for pages past the first, not for pull-to-refresh.
         */
        void onLoadSuccess(List<ActivityInfo> list, boolean isLoadMore, boolean hasMore);
    }

    interface ActivitiesPresenter extends ValueSupplier<ActivitiesView> {

        /**
         * Offset 0 requests the first page, and any larger offset is treated as load-more.
         */
        void loadActivities(int offset);
    }
}
