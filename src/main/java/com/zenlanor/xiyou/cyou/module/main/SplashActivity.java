/*
 * Launch screen that decides where the app goes next. initData starts the splash-ad download and
 * moves any stored notification URL into pendingUrl; on a start without MainActivity in the stack,
 * it initializes push and waits one second. navigateNext then opens WelcomeActivity on a first
 * launch or version change, shows a cached ad with a skip countdown, or goes straight to
 * MainActivity. The countdown, the ad tap and the skip tap all share the message handler, which is
 * cleared before leaving early.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.model.AdviceInfo;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.push.PushIntentService;
import com.zenlanor.xiyou.cyou.push.PushService;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.adView)
    View adView;
    @BindView(R.id.imgAd)
    SimpleDraweeView imgAd;
    @BindView(R.id.txtAdTime)
    TextView txtAdTime;

    /**
     * Seconds left on the ad; starts at 3 and counts down once per second.
     */
    private int countdownSeconds;
    /**
     * Notification URL read once in initData and passed to whichever screen comes next.
     */
    private String pendingUrl;

    private void navigateNext(boolean isFirstLaunch) {
        final int oldVer = ConfigUtil.getInt(this, ConfigUtil.DefaultConfigKey.VersionCode, 0);
        final int currentVer = AppInfo.getVersionCode(this);

        // Example: a stored version code of 0 (the default when nothing is saved) against a
        // current version 12 opens the welcome screen and stores 12, so the next start goes on to
        // the ad or MainActivity.
        if (isFirstLaunch || oldVer != currentVer) {
            WelcomeActivity.start(this, pendingUrl, true);

            ConfigUtil.putBoolean(this, CyouConfigKey.FirstLaunch, false);
            ConfigUtil.putInt(this, ConfigUtil.DefaultConfigKey.VersionCode, currentVer);
        } else {
            // showAdIfAvailable returns true when it has taken over navigation through the
            // countdown.
            if (!showAdIfAvailable()) {
                MainActivity.launch(this, pendingUrl, true);
            }
        }
    }

    private boolean showAdIfAvailable() {
        final AdviceInfo adviceInfo = AppDataCache.getAdvice();

        // An ad is shown only when its image is stored locally, and it is tappable only when it
        // has detail content.
        if (adviceInfo != null && adviceInfo.hasLocalImage()) {
            if (adviceInfo.hasDetail()) {
                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the pending countdown so it cannot also launch MainActivity
                        // after the web page opens.
                        getMessageHandler().removeCallbacksAndMessages(null);
                        MainActivity.launch(SplashActivity.this, pendingUrl, false);

                        WebViewActivity.start(SplashActivity.this,
                                adviceInfo.getAdvuceTitle(), adviceInfo.getAdviceUrl());
                        finish();

                        AppUtils.setSplashShown(SplashActivity.this, false);
                    }
                });
            }

            countdownSeconds = 3;

            Uri uri = ResourceUtils.toUri(adviceInfo.getLocalImage());
            imgAd.setImageURI(uri);

            txtAdTime.setText(AppUtils.formatString(this, R.string.format_skip, countdownSeconds));
            AppUtils.setViewVisibility(adView, View.VISIBLE);

            // Countdown trace: the text shows 3, then 2 and 1 after one and two seconds. At three
            // seconds it reaches 0 and launches MainActivity instead of posting again.
            getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    --countdownSeconds;

                    txtAdTime.setText(AppUtils.formatString(SplashActivity.this, R.string.format_skip, countdownSeconds));
                    if (countdownSeconds <= 0) {
                        MainActivity.launch(SplashActivity.this, pendingUrl, true);
                    } else {
                        getMessageHandler().postDelayed(this, 1000);
                    }
                }
            }, 1000);

            return true;
        }

        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        AdService.start(this, AppConstants.DownloadType.DownloadSplashAD);

        // Text displayed in status bar area
        txtAdTime.setTranslationY(AppUtils.getStatusBarHeight(this));

        pendingUrl = ConfigUtil.getString(this, CyouConfigKey.ClickedNotification);
        // Removed right after reading, so a notification URL is handled by only one launch.
        ConfigUtil.remove(this, CyouConfigKey.ClickedNotification);

        // 根据版本更新情况判断是否显示Splash界面
        final boolean isFirstLaunch = ConfigUtil.getBoolean(this, CyouConfigKey.FirstLaunch, true);
        // Push setup and the one-second pause happen only when MainActivity is not already in the
        // stack; otherwise navigation is immediate.
        if (ActivityStack.findActivity(MainActivity.class) == null) {
            Context context = getApplicationContext();
            PushManager pushManager = PushManager.getInstance();
            pushManager.initialize(context, PushService.class);
            pushManager.registerPushIntentService(context, PushIntentService.class);

            getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext(isFirstLaunch);
                }
            }, 1000);
        } else {
            navigateNext(isFirstLaunch);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is applied after finish, so the splash fades out.
        AppUtils.overrideTransition(this, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected Integer getStatusBarColor() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onBackPressed() {
        // Always keep on the launch screen
    }

    @OnClick(R.id.imgAd)
    public void onClick(View view) {
        // Skip: clearing the handler stops the countdown before MainActivity is launched directly.
        getMessageHandler().removeCallbacksAndMessages(null);
        MainActivity.launch(this, pendingUrl, true);
    }
}
