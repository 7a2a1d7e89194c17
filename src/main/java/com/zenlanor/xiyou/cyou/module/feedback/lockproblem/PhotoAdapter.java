/*
 * Holds the photo paths for the report and shows each with a close button, plus a footer camera
 * tile whose click opens a picker dialog. The picker's camera choice asks the view for camera
 * permission, and the activity later adds the captured path. Removing a photo shows the tile again
 * and notifies the change listener. Once one photo sits beside the footer, the tile is hidden.
 */
package com.zenlanor.xiyou.cyou.module.feedback.lockproblem;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.ui.view.TouchableImageButton;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.feedback.PhotoChangeListener;
import com.zenlanor.xiyou.cyou.module.main.AlbumActivity;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

public class PhotoAdapter extends BaseQuickAdapter implements View.OnClickListener, BaseDialog.DialogCallback {
    private final Activity activity;
    private PhotoChangeListener changeListener;
    private final LockProblemContract.LockProblemView callback;
    private BaseDialog pickerDialog;

    /**
     * The camera button lives in the footer view, so its clicks come to this adapter's onClick.
     */
    public PhotoAdapter(Activity activity, View cameraButton, LockProblemContract.LockProblemView callback) {
        super(R.layout.feedback_photo_item);
        this.activity = activity;
        cameraButton.setOnClickListener(this);
        this.callback = callback;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        // Items are file path strings added by the activity.
        String photo = (String) item;
        bindPhoto(holder, photo);
    }

    protected void bindPhoto(final BaseViewHolder holder, final String photo) {
        TouchableDraweeView imageView = holder.getView(R.id.tdv_phtot);
        TouchableImageButton closeButton = holder.getView(R.id.tib_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the holder's current position, shows the tile again and
                // notifies the listener; setPhotoChangeListener must have been called first.
                PhotoAdapter.this.remove(holder.getLayoutPosition());
                getFooterLayout().setVisibility(View.VISIBLE);
                changeListener.onPhotosChanged();
            }
        });
        // getItemCount includes the footer, so one photo gives 2 and hides the tile; above 2
        // neither the tile nor the image is updated.
        if (getItemCount() <= 2) {
            getFooterLayout().setVisibility(getItemCount() == 2 ? View.GONE : View.VISIBLE);
            Uri uri = ResourceUtils.toUri(photo);
            imageView.setImageURI(uri);
        }
    }

    public void setPhotoChangeListener(PhotoChangeListener photoChangeListener) {
        this.changeListener = photoChangeListener;
    }

    @Override
    public void onClick(View view) {
        // Any click first dismisses an open picker, so each menu choice also closes the dialog.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        switch (view.getId()) {
            case R.id.tib_camera:
                // 弹出dialog
                showPickerDialog();
                break;
            case R.id.item_cancel:
                // 取消，关闭dialog
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
            case R.id.item_toke_photo:
                // 拍摄
                callback.requestCameraPermission();
                break;
            case R.id.item_album:
                // 打开相册
                AlbumActivity.start(activity, 1002);
                break;
        }
    }

    private void showPickerDialog() {
        if (pickerDialog == null) { // 只创建一次
            pickerDialog = new BaseDialog(activity, R.layout.feedback_photo_menu, false, this);
        }
        pickerDialog.showDialog();
    }

    @Override
    public void onDialogViewCreated(DialogFragment dialogFragment, Dialog dialog, View contentView) {
        TextView tokePhoto = (TextView) dialog.findViewById(R.id.item_toke_photo);
        TextView album = (TextView) dialog.findViewById(R.id.item_album);
        // Only the camera and cancel entries stay visible; the album entry is hidden but still
        // wired to onClick.
        album.setVisibility(View.GONE);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        tokePhoto.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onDialogCreated(DialogFragment dialogFragment, Dialog dialog) {
    }

    @Override
    public void onDialogDismissed() {
    }
}
