/*
 * Shows a non-cancelable deposit refund confirmation and runs the refund through a presenter it
 * creates for itself. show builds the dialog, and the callback binds views once the dialog view
 * exists. The confirm button calls the presenter, which calls showLoading and one result method
 * only while isUnavailable is false. On success the dialog closes, shows a toast and posts a
 * BackDepositEvent, which the wallet screen handles by reloading user info.
 */
package com.zenlanor.xiyou.cyou.module.wallet.backdeposit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.BackDepositEvent;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

@SuppressLint({"NewApi", "ValidFragment"})
public class BackDepositDialog extends BaseDialog implements BackDepositContract.BackDepositView {
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.imgLoading)
    ImageView imgLoading;

    private BackDepositContract.BackDepositPresenter mPresenter;

    // The callback is set here, before showDialog runs in show, so view binding happens when the
    // dialog view is created; the presenter keeps this dialog as its view.
    private BackDepositDialog(Activity context) {
        super(context, R.layout.back_deposit_dialog,
                true, null);
        setCallback(new DialogCallback());
        mPresenter = new BackDepositPresenterImpl(this);
    }

    @Override
    public void onRefundSuccess(BaseHttpResult result) {
        // Dismisses before the toast and event, so the context for the toast comes from the dialog
        // as it is torn down; getContext2 returns null once the dialog is null.
        dismiss();

        ToastUtils.show(getContext2(), R.string.refund_success, Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new BackDepositEvent());
    }

    @Override
    public void onRefundError(HttpResponse error) {
        // error must be non-null here; a null or empty result info closes the dialog without any
        // toast.
        dismiss();

        final String message = error.getResultInfo();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(getContext2(), message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Both branches cast the image's drawable to AnimationDrawable, so imgLoading must carry
        // an animation drawable or this throws ClassCastException.
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imgLoading.getDrawable()).start();
        } else {
            loadingView.setVisibility(View.GONE);
            ((AnimationDrawable) imgLoading.getDrawable()).stop();
        }
    }

    @Override
    public Context getContext2() {
        return dialog == null ? null : dialog.getContext();
    }

    // true once the dialog is gone or no longer showing
    @Override
    public boolean isUnavailable() {
        return dialog == null || !dialog.isShowing();
    }

    private class DialogCallback implements BaseDialog.DialogCallback {

        @Override
        public void onDialogCreated(DialogFragment fragment, Dialog dialog) {

        }

        @Override
        public void onDialogViewCreated(DialogFragment fragment, Dialog dialog,
                                        View rootView) {
            // Back presses and touches outside leave the dialog open, so it closes through the
            // cancel buttons or a refund result.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            fragment.setCancelable(false);

            // Binding needs the created dialog, so loadingView, imgLoading and the click handlers
            // stay unset until this runs.
            ButterKnife.bind(BackDepositDialog.this, dialog);
        }

        @Override
        public void onDialogDismissed() {

        }
    }

    public static void show(Activity activity) {
        BackDepositDialog dialog = new BackDepositDialog(activity);
        dialog.showDialog();
    }

    @OnClick({R.id.cancel, R.id.btn_disp, R.id.btn_cancel})
    public void onClick(View v) {
        // Both cancel ids only dismiss; the confirm id starts the refund and keeps the dialog
        // open, with loading shown, until a result arrives.
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.cancel:
                dismiss();
                break;
            case R.id.btn_disp:
                mPresenter.refund();
                break;
        }
    }
}
