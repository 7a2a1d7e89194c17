/*
 * Sets up logging, sharing and the stored real-name flag at startup, and exposes static state
 * shared across the process: the application itself, the main activity reference and that flag.
 * getApp returns null until onCreate has run. Other code hands a payload string to the main
 * activity by calling sendMessage with what set to 0; the handler then writes it into the
 * activity's mPayLoadString field.
 */
package com.zenlanor.xiyou.cyou.f;

import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.zenlanor.xiyou.cyou.f.activity.MainActivity;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mMyApplication;
    public static Boolean mRealNameConfirmFlag;//实名认证标示
    public static MainActivity mMainActivity;
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mMainActivity != null) {
                        // The payload is written only when the activity's field already holds a
                        // value, so a null field stays null.
                        if (mMainActivity.mPayLoadString != null) {
                            mMainActivity.mPayLoadString = (String) msg.obj;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public static int flag = 0;

    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both debug switches are set to true here without checking BuildConfig.DEBUG.
        LogUtils.isDebug = true;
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
