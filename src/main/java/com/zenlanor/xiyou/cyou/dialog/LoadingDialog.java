package com.zenlanor.xiyou.cyou.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinner with a message, shown while a screen waits for work to finish.
 */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog (if not yet showing) with this message.
     */
    public void showMessage(String message) {
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
