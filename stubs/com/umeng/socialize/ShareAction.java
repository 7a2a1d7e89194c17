/*
 * Stand-in for Umeng share's ShareAction: collects text and media for one platform and hands
 * them to that platform's app with an ACTION_SEND intent. With the app missing (no WeChat or QQ
 * here) or no app id configured, the listener gets onError instead. Callbacks run on the main
 * thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        final Throwable error = !UMShareAPI.isInstalled(activity, platform)
                ? new IllegalStateException(platform + " not installed")
                : TextUtils.isEmpty(PlatformConfig.getAppId(platform))
                ? new IllegalStateException(platform + " not configured") : null;
        final Intent intent = error == null ? buildIntent() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (listener != null) {
                        listener.onError(platform, error);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onStart(platform);
                }
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (listener != null) {
                        listener.onError(platform, e);
                    }
                    return;
                }
                // onResult here fires once the platform's app has opened, before anything is
                // shared, unlike Umeng, which reports the share's outcome; this stub never calls
                // onCancel.
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage()).setType("text/plain");
        String body = text;
        if (media instanceof UMImage) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, media.getUri());
        } else if (media != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            // A link goes as plain text, description then URL, where Umeng sends WeChat and QQ a
            // web card with title and thumbnail.
            body = (media.getDescription() == null ? "" : media.getDescription() + "\n") + media.getUri();
        }
        return intent.putExtra(Intent.EXTRA_TEXT, body);
    }
}
