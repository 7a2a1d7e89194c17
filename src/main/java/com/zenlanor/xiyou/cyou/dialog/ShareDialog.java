/*
 * Shows a bottom-anchored dialog with four share targets and sends the given ShareInfo to the
 * chosen platform through the Umeng share library. The static show methods build a new instance
 * and call showDialog. Its inner callback binds the click handler with ButterKnife once the layout
 * exists and reports dismissal to the optional ShareCallback. A click first dismisses the dialog,
 * then maps the tapped view to a SHARE_MEDIA value, checks preconditions and whether the matching
 * client app is installed, and then either shares an image or web link built from ShareInfo or
 * shows a toast saying the app is missing.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

@SuppressLint({"NewApi", "ValidFragment"})
public class ShareDialog extends BaseDialog {
    private static final String TAG = "ShareDialog";

    // Supplies title, brief, link, image and share type; it is read when a target is clicked, not
    // at construction.
    private final ShareInfo shareInfo;
    // Optional; onShareDone is called on every dismiss, and since a click dismisses before
    // sharing, it runs before any share starts.
    private ShareCallback shareCallback;

    private ShareDialog(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        // false selects the bottom, full-width layout; the callback is set afterwards because an
        // inner-class instance cannot be created before super() returns.
        super(activity, R.layout.share_dialog, false, null);
        this.shareInfo = shareInfo;
        this.shareCallback = callback;
        setCallback(new ShareDialogCallback());
    }

    public static void show(final Activity activity, final ShareInfo shareInfo) {
        show(activity, shareInfo, null);
    }

    public static void show(final Activity activity, final ShareInfo shareInfo, final ShareCallback callback) {
        // Each call creates a new fragment, and the interval check in showDialog is kept per
        // instance, so it does not throttle repeated calls to this method.
        new ShareDialog(activity, shareInfo, callback).showDialog();
    }

    private void shareTo(SHARE_MEDIA media) {
        if (!BikeUtils.checkPreconditions(activity, true, true, false)) {
            return;
        }
        UMShareAPI shareAPI = UMShareAPI.get(activity);

        boolean isInstalled = false;
        // QQ and QZONE both count as available if either client is installed, while both WeChat
        // targets need WEIXIN; any other platform leaves isInstalled false.
        switch (media) {
            case QZONE:
            case QQ:
                isInstalled = shareAPI.isInstall(activity, SHARE_MEDIA.QQ)
                        || shareAPI.isInstall(activity, SHARE_MEDIA.QZONE);
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                isInstalled = shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
                break;
        }

        if (isInstalled) {
            ShareAction share = new ShareAction(activity)
                    .setPlatform(media);

            // 添加其他参数
            BaseMediaObject mediaObj = createMediaObject();
            // An image share also carries the title as text; a web share carries its title and
            // description inside the UMWeb instead.
            if (mediaObj instanceof UMImage) {
                share.withText(shareInfo.getTitle())
                        .withMedia((UMImage) mediaObj);
            } else if (mediaObj instanceof UMWeb) {
                share.withMedia((UMWeb) mediaObj);
            }
            // The listener only logs; start, result, error and cancel are not passed on to
            // shareCallback.
            share.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtil.info(TAG, "Share start.");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    LogUtil.info(TAG, "Share result.");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    LogUtil.info(TAG, "Share error.");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    LogUtil.info(TAG, "Share cancel.");
                }
            }).share();
        } else {
            // QZONE and QQ each get their own message and both WeChat targets share one; for any
            // other platform hint stays null and no toast is shown.
            String hint = null;
            switch (media) {
                case QZONE:
                    hint = ResourceUtils.getString(activity, R.string.qzone_not_install_hint);
                    break;
                case QQ:
                    hint = ResourceUtils.getString(activity, R.string.qq_not_install_hint);
                    break;
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    hint = ResourceUtils.getString(activity, R.string.wechat_not_install_simple_hint);
                    break;
            }

            if (hint != null) {
                ToastUtils.show(activity, hint, Toast.LENGTH_SHORT);
            }
        }
    }

    private BaseMediaObject createMediaObject() {
        // Thumbnail for the web-link branch below.
        UMImage cyouIcon = new UMImage(activity, R.drawable.icon_logo_rect);
        UMImage mediaObject;

        switch (shareInfo.getShareType()) {
            case Image:
                String img = shareInfo.getImgUrl();
                // An http prefix, which also matches https, is loaded as a remote URL; any other
                // string is taken as a local file path.
                if (img.startsWith("http")) {
                    mediaObject = new UMImage(activity, img);
                } else {
                    mediaObject = new UMImage(activity, new File(img));
                }
                return mediaObject;

            // Every share type other than Image becomes a web link; an empty or null title or
            // brief falls back to the default strings, so a null brief gets share_default_desc.
            default:
                UMWeb umWeb = new UMWeb(shareInfo.getLinkTo());
                String title = shareInfo.getTitle(), description = shareInfo.getBrief();

                if (TextUtils.isEmpty(title)) {
                    title = ResourceUtils.getString(activity, R.string.share_default_title);
                }
                if (TextUtils.isEmpty(description)) {
                    description = ResourceUtils.getString(activity, R.string.share_default_desc);
                }
                umWeb.setThumb(cyouIcon);
                umWeb.setDescription(description);
                umWeb.setTitle(title);
                return umWeb;
        }
    }

    @OnClick({R.id.tv_qq_zone, R.id.tv_weixin_cricle, R.id.tv_qq, R.id.tv_weixin})
    public void onClick(View view) {
        // Dismissed before dispatching, so the dialog closes and onShareDone runs even when
        // preconditions fail or the app is missing.
        dismiss();
        SHARE_MEDIA media;
        // An id other than the four targets returns without sharing, although the dialog has
        // already been dismissed.
        switch (view.getId()) {
            case R.id.tv_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.tv_weixin_cricle:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.tv_qq:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.tv_qq_zone:
                media = SHARE_MEDIA.QZONE;
                break;
            default:
                return;
        }
        shareTo(media);
    }

    public interface ShareCallback {

        void onShareDone();
    }

    // Binding waits for onDialogViewCreated because ButterKnife looks the target ids up in the
    // dialog's inflated views.
    private class ShareDialogCallback implements DialogCallback {

        @Override
        public void onDialogCreated(DialogFragment dialogFragment, Dialog dialog) {

        }

        @Override
        public void onDialogViewCreated(DialogFragment dialogFragment, Dialog dialog, View view) {
            ButterKnife.bind(ShareDialog.this, dialog);
        }

        @Override
        public void onDialogDismissed() {
            if (shareCallback != null) {
                shareCallback.onShareDone();
            }
        }
    }
}
