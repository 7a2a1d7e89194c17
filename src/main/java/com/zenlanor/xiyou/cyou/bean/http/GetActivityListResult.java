/*
 * Holds one page of activities parsed from a list answer, with the hasMore flag inherited from
 * ListHttpResult.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;

import java.util.List;

public class GetActivityListResult extends ListHttpResult {

    private static final long serialVersionUID = -6603583208418357019L;

    /**
     * Stays null until set, for example when the parsed answer lacks this property.
     */
    private List<ActivityInfo> activityList;

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityInfo> activityList) {
        this.activityList = activityList;
    }
}
