/*
 * Shows the photos chosen for a problem report as a list of URI strings. Each item has a close
 * button that removes it. A separate click view opens a menu dialog, built lazily, whose entries
 * either start AlbumActivity with request code 1002 or call activity.openCamera. The adapter also
 * acts as that dialog's callback, so the dialog's items send their clicks back into the same
 * onClick. A footer is hidden once the list holds five items.
 */
package com.zenlanor.xiyou.cyou.module.feedback.problem;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.ui.view.TouchableImageButton;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.main.AlbumActivity;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

public class ProblemPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements View.OnClickListener, BaseDialog.DialogCallback {
    private static final String TAG = "ProblemPhotoAdapter";
    private final ProblemReportActivity activity;
    /**
     * Created on the first menu request and reused after that. onClick also checks it for null
     * because the first click arrives before it exists.
     */
    private BaseDialog photoMenuDialog;

    public ProblemPhotoAdapter(ProblemReportActivity activity, View clickView) {
        super(R.layout.feedback_photo_item);
        this.activity = activity;
        // The click view joins the same switch in onClick, so it opens the menu only if its id is
        // tib_camera.
        clickView.setOnClickListener(this);
    }

    private void showPhotoMenu() {
        if (this.photoMenuDialog == null) {
            // Passing this as the DialogCallback is what lets onDialogViewCreated attach the menu
            // items' click handlers.
            this.photoMenuDialog = new BaseDialog(this.activity, R.layout.feedback_photo_menu, false, this);
        }
        this.photoMenuDialog.showDialog();
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onDialogCreated(DialogFragment fragmentManager, Dialog dialog) {
    }

    @Override
    public void onDialogViewCreated(DialogFragment fragmentManager, final Dialog dialog, View contentView) {
        // The three menu items are looked up on the dialog itself and all handled by onClick
        // below.
        TextView tvTakePhoto = (TextView) dialog.findViewById(R.id.item_toke_photo);
        TextView tvAlbum = (TextView) dialog.findViewById(R.id.item_album);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.item_cancel);
        tvTakePhoto.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click, including the one that opens the menu, first dismisses any existing dialog.
        // Choosing a menu entry therefore always closes the menu.
        if (this.photoMenuDialog != null) {
            this.photoMenuDialog.dismiss();
        }
        switch (view.getId()) {
            case R.id.tib_camera:
                showPhotoMenu();
                return;
            case R.id.item_album:
                AlbumActivity.start(this.activity, 1002);
                return;
            case R.id.item_cancel:
                if (this.photoMenuDialog != null) {
                    this.photoMenuDialog.dismiss();
                    return;
                }
                return;
            case R.id.item_toke_photo:
                this.activity.openCamera();
                return;
            default:
                return;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPhoto(helper, item);
    }

    protected void bindPhoto(final BaseViewHolder holder, String url) {
        final TouchableDraweeView iv_phtot = holder.getView(R.id.tdv_phtot);
        ((TouchableImageButton) holder.getView(R.id.tib_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed by its current layout position. The full
                // notifyDataSetChanged then rebinds every row, which recomputes the footer
                // visibility in bindPhoto.
                ProblemPhotoAdapter.this.remove(holder.getLayoutPosition());
                ProblemPhotoAdapter.this.notifyDataSetChanged();
            }
        });
        LogUtil.debug(TAG, "count = " + getItemCount());
        // Example: at a count of 5 the footer becomes GONE, and at 4 it is VISIBLE. Above 5, this
        // row keeps whatever image it had before and the footer is left as it is.
        if (getItemCount() <= 5) {
            getFooterLayout().setVisibility(getItemCount() == 5 ? View.GONE : View.VISIBLE);
            iv_phtot.setImageURI(ResourceUtils.toUri(url));
        }
    }
}
