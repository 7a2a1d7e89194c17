/*
 * Request body for the FeedbackPR call, carrying a feedback description and a latitude/longitude
 * pair. It also sends a client info string that is built at serialization time from the device and
 * the app.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import android.os.Build;

import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;

public class FeedbackPRParams extends BaseHttpParams {

    private static final long serialVersionUID = 6743001790349605770L;

    private double poiLat;
    private double poiLng;
    private String feedDesc;

    /**
     * 取得Android-机型-系统-版本号
     *
     * @return Android-机型-系统-版本号字符串
     */
    private String getAPPClientInfo() {
        String str = "";
        // Rebuilt on every call. For example, model X, release 9 and app version 1.0 give
        // "Android-X-9-1.0".
        str += "Android-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-"
                + AppInfo.getVersionName(CyouApplication.getInstance());
        return str;
    }

    /**
     * 取得客户端信息
     *
     * @return 客户端信息
     */
    public String getClientInfo() {
        // This getter is public so fastjson writes the value under the key clientInfo. The private
        // helper is not picked up by serialization.
        return getAPPClientInfo();
    }

    public String getFeedDesc() {
        return feedDesc;
    }

    @Override
    public String getMethod() {
        return "FeedbackPR";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setFeedDesc(String feedDesc) {
        this.feedDesc = feedDesc;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
