/*
 * Stand-in for Umeng share's SHARE_MEDIA: the platforms the app shares to, each with the package
 * of the app that has to be installed for it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** Package name of the platform's app. */
    public String getAppPackage() {
        return appPackage;
    }
}
