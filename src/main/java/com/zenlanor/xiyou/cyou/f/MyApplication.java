/*
 * Sets up logging, sharing and the stored real-name flag at startup, and exposes static state
 * shared across the process: the application itself and that flag. getApp returns null until
 * onCreate has run, and this class is not the registered application (CyouApplication is), so it
 * stays null. Messages handed to sendMessage are not handled.
 */
package com.zenlanor.xiyou.cyou.f;

import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mMyApplication;
    public static Boolean mRealNameConfirmFlag;//实名认证标示
    private static Handler mHandler = new Handler();
    public static int flag = 0;

    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both debug switches are set to true here without checking BuildConfig.DEBUG.
        LogUtil.setDebug(true);
        this.mMyApplication = this;
        Config.DEBUG = true;
        UMShareAPI.get(this);
        // Reads false when no value has been stored yet.
        mRealNameConfirmFlag = SharePreUtil.getBoolean(this, Constant.REAL_NAME_CONFIRM_FLAG, false);
    }

    public static void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public static MyApplication getApp() {
        return mMyApplication;
    }
}
