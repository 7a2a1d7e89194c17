/*
 * Shows a promotional image dialog for an XBoxInfo once its image is cached as a local file, and
 * lets the user share a composed screenshot of it. showRedPacket finds the cache file named by a
 * hash of the image URL, downloads it asynchronously when it is absent, and only then builds and
 * shows the dialog. On creation the dialog registers on the default EventBus and loads the local
 * image through Fresco. The share button posts a ScreenCaptureRequestEvent tagged with an id, and
 * the matching result is drawn over with the dialog image and a QR drawable, saved as JPEG and
 * passed to ShareDialog.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureRequestEvent;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureResultEvent;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.HashUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.dialog.ShareDialog;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"NewApi", "ValidFragment"})
public class RedPacketDialog extends BaseDialog {
    @BindView(R.id.imageView)
    SimpleDraweeView imageView;
    // Kept invisible until Fresco reports the final image, so it never shows over an empty image
    // view.
    @BindView(R.id.topView)
    View topView;
    private XBoxInfo xboxInfo;
    // Id of the latest share request; a result event carrying any other id is ignored, so results
    // from earlier taps or other requesters are not processed.
    private long captureId;
    // Private so that a dialog exists only after its image is stored locally, through
    // showRedPacket.
    private RedPacketDialog(Activity activity, XBoxInfo xboxInfo) {
        super(activity, R.layout.red_packet_dialog, true, null);
        // The callbacks drive view binding, image loading and EventBus registration across the
        // dialog's lifecycle.
        this.setCallback(new RedPacketDialogCallbacks());
        this.xboxInfo = xboxInfo;
    }

    // An empty image URL shows nothing. Otherwise the dialog opens at once from the cache, or
    // after a successful download; a failed download shows nothing, since only onSuccess is
    // handled.
    public static void showRedPacket(final Activity activity, final XBoxInfo xboxInfo) {
        String imageUrl = xboxInfo.getXboxImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The hashed URL is the cache file name, so the same URL always maps to the same file
            // and repeat calls skip the download.
            String fileName = HashUtils.hash(imageUrl);

            final File localFile = new File(StorageUtil.getCacheDir(activity), fileName);
            final String localPath = localFile.getPath();
            if (localFile.exists() && localFile.isFile()) {
                xboxInfo.setLocalImage(localPath);
                new RedPacketDialog(activity, xboxInfo).showDialog();
            } else {
                // A path that exists but is not a regular file, such as a directory, is removed so
                // the download can write a file there.
                if (localFile.exists()) {
                    StorageUtil.deleteFile(localFile);
                }

                FileRequest fileRequest = new FileRequest(imageUrl, localPath);
                fileRequest.setHttpListener(new HttpListener<File>() {
                    @Override
                    public void onSuccess(File file, Response<File> response) {
                        xboxInfo.setLocalImage(localPath);
                        new RedPacketDialog(activity, xboxInfo).showDialog();
                    }
                });

                // The download runs asynchronously, so this method returns before the dialog
                // exists.
                ApiClient.getInstance(activity).getLiteHttp().executeAsync(fileRequest);
            }
        }
    }

    @OnClick({R.id.btnClose, R.id.btnShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                this.dismiss();
                break;
            case R.id.btnShare:
                // nanoTime gives a fresh id for each tap, so a later tap replaces any request
                // still pending.
                captureId = System.nanoTime();
                EventBus.getDefault().post(new ScreenCaptureRequestEvent(captureId));
                break;
        }
    }

    // Runs on the main thread because it draws views and shows a dialog. It receives events only
    // while registered, which is from onDialogCreated to onDialogDismissed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenCaptureResultEvent(ScreenCaptureResultEvent event) {
        if (captureId != event.getId()) {
            return;
        }

        Bitmap srcBitmap = event.getBitmap();
        // A null bitmap means the capture failed, so a toast is shown and nothing is shared.
        if (srcBitmap == null) {
            ToastUtils.show(activity, R.string.create_image_fail, Toast.LENGTH_SHORT);
            return;
        }

        try {
            Bitmap dialogBitmap = ResourceUtils.captureView(imageView, Color.TRANSPARENT, true);
            Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.img_qrcode);
            int imageHeight = dialogBitmap.getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // The image, the 20dp gap and the QR code are centred as one block. For example, a
            // 1080x1920 screenshot, an 800x600 image, a 300x300 QR code and a 60px margin give
            // left (1080-800)/2 = 140 and top (1920-960)/2 = 480.
            int margin = AppUtils.dpToPx(activity, 20f);
            int left = (srcBitmap.getWidth() - dialogBitmap.getWidth()) / 2;
            int top = (srcBitmap.getHeight() - (imageHeight + drawableHeight + margin)) / 2;
            // Dims the screenshot with translucent black under the dialog image.
            event.getCanvas().drawColor(0xa5000000);
            event.getCanvas().drawBitmap(dialogBitmap, left, top, event.getPaint());
            // The snapshot is needed only for this draw, so it is released at once.
            dialogBitmap.recycle();

            // Centres the QR code horizontally, margin pixels below the image. In the example,
            // left is (1080-300)/2 = 390 and top is 480+600+60 = 1140.
            left = (srcBitmap.getWidth() - drawableWidth) / 2;
            top = top + (imageHeight + margin);
            drawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
            drawable.draw(event.getCanvas());

            ShareInfo shareInfo = new ShareInfo();
            // Saved at full JPEG quality. srcBitmap is recycled right after, so it must not be
            // used past this point.
            String path = ResourceUtils.saveBitmap(activity, srcBitmap, 100, Bitmap.CompressFormat.JPEG);
            srcBitmap.recycle();

            shareInfo.setImgUrl(path);
            shareInfo.setTitle(xboxInfo.getXboxTitle());
            shareInfo.setShareType(ShareInfo.ShareType.Image);
            ShareDialog.show(activity, shareInfo);
        } catch (Throwable e) {
            ToastUtils.show(activity, R.string.create_image_fail, Toast.LENGTH_SHORT);
        } finally {
            // Releases the screenshot on every path, without recycling it twice when the try block
            // already did.
            if (!srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
    }

    private class RedPacketDialogCallbacks implements DialogCallback {
        @Override
        public void onDialogCreated(DialogFragment manager, Dialog dialog) {
            // Paired with the unregister in onDialogDismissed, so capture results reach only a
            // live dialog.
            EventBus.getDefault().register(RedPacketDialog.this);

            topView.setVisibility(View.INVISIBLE);
            // Loads the cached file, not the remote URL. A load failure dismisses the dialog.
            Uri uri = ResourceUtils.toUri(xboxInfo.getLocalImage());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo info, Animatable ani) {
                            topView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            dismiss();
                        }
                    })
                    .build();
            imageView.setController(controller);

            // With a target URL, tapping the image opens it in WebViewActivity; without one, the
            // image is made unclickable.
            final String clickUrl = xboxInfo.getXboxUrl();
            if (!TextUtils.isEmpty(clickUrl)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = ResourceUtils.getString(activity, R.string.ride_xbox);
                        WebViewActivity.start(getActivity(), title, clickUrl);
                    }
                });
            } else {
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
            }
        }

        @Override
        public void onDialogViewCreated(DialogFragment manager, Dialog dialog, View view) {
            // A touch outside the dialog does not cancel it.
            dialog.setCanceledOnTouchOutside(false);
            // Fills imageView and topView and wires the button handlers through
            // RedPacketDialog_ViewBinding; the other callbacks use these fields.
            ButterKnife.bind(RedPacketDialog.this, dialog);
        }

        @Override
        public void onDialogDismissed() {
            EventBus.getDefault().unregister(RedPacketDialog.this);
        }
    }
}
