/*
 * Stand-in for Umeng share's PlatformConfig: keeps each platform's app id (the QZone settings
 * serve QQ too); ShareAction refuses a platform with no app id. Secrets are only needed by the
 * platforms' own servers, which are not here.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    private static volatile String weixinId, qqId;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }

    static String getAppId(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? weixinId : qqId;
    }
}
