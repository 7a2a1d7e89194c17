/*
 * Loads pages of activity entries through ApiClient and forwards each outcome to the view. Each
 * call is a separate request for up to 30 entries from offset. Both callbacks skip the view once
 * it reports itself unavailable.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import com.zenlanor.xiyou.cyou.bean.http.GetActivityListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetActivityListResult;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.litesuits.http.response.Response;

public class ActivitiesPresenterImpl implements ActivitiesContract.ActivitiesPresenter {
    /**
     * Held for the presenter's lifetime and returned by get().
     */
    private ActivitiesContract.ActivitiesView view;

    public ActivitiesPresenterImpl(ActivitiesContract.ActivitiesView view) {
        this.view = view;
    }

    @Override
    public ActivitiesContract.ActivitiesView get() {
        return view;
    }

    @Override
    public void loadActivities(final int offset) {
        GetActivityListParams params = new GetActivityListParams();
        params.setOffset(offset);
        // Page size; since load-more uses the item count as its offset, full pages give offsets 0,
        // 30, 60 and so on.
        params.setLength(30);
        ApiClient.getInstance(view.getContext2()).request(params, GetActivityListResult.class,
                new ApiClient.ApiCallback<GetActivityListResult>() {

                    @Override
                    public void onSuccess(GetActivityListResult result, Response<String> originResp) {
                        // The view is updated only when isUnavailable() returns false.
                        if (!view.isUnavailable()) {
                            // offset > 0 is passed as isLoadMore, so offset 0 counts as the first
                            // page.
                            view.onLoadSuccess(result.getActivityList(), offset > 0, result.isHasMore());
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse error, Response<String> originResp) {
                        if (!view.isUnavailable()) {
                            // Failures use the same first-page rule as successes, so only a failed
                            // offset-0 request shows the error panel.
                            view.onLoadError(error, offset > 0);
                        }
                    }
                });
    }
}
