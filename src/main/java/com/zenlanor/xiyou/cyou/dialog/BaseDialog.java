/*
 * Wraps a dialog fragment that inflates one layout resource into an AppCompatDialog, shown either
 * centered or pinned to the bottom at full screen width. showDialog adds the fragment through the
 * host AppCompatActivity's support FragmentManager, and at most once per minimum interval.
 * onCreateDialog then builds the dialog once, caches it, and reports the inflated view and the
 * dialog to a DialogCallback. The showing flag is set when a show is attempted and cleared by
 * dismiss, by onDismiss, or when showing throws, so isShowing follows this class's own bookkeeping
 * rather than the window itself.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;

@SuppressLint({"NewApi", "ValidFragment"})
public class BaseDialog extends AppCompatDialogFragment implements DialogInterface.OnKeyListener {
    private static final String LOG_TAG = "BaseDialog";

    // Host activity, used for the style, inflation, display size and lifecycle checks; showDialog
    // requires it to be an AppCompatActivity.
    protected Activity activity;
    // Built on the first onCreateDialog and reused on later ones, so view setup and
    // onDialogViewCreated run only once per instance.
    protected AppCompatDialog dialog;

    protected int layoutRes;
    protected DialogCallback callback;
    // Chooses both the style in getStyleRes and the window gravity: true gives CENTER, false gives
    // BOTTOM filling the width.
    private boolean centered;
    private boolean showing;
    // Time of the last successful show; it starts at 0, so with the default interval the first
    // call passes the interval check.
    private long lastShowTime;

    public BaseDialog(Activity activity, int layoutId, boolean centered, DialogCallback callback) {
        this.activity = activity;
        this.layoutRes = layoutId;
        this.centered = centered;
        this.callback = callback;
    }

    protected AppCompatDialog createDialog() {
        // The style is picked from centered; subclasses can override this to supply another
        // dialog.
        return new AppCompatDialog(activity, getStyleRes());
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    protected int getStyleRes() {
        return centered ? R.style.CenterDialog : R.style.MenuDialog;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss keeps a dismiss after the activity saved its state from
        // throwing; when the activity is finishing or destroyed, or the fragment is detached, only
        // the flag is cleared. Any Throwable is printed and swallowed.
        try {
            if (activity != null && !activity.isFinishing() &&
                    !activity.isDestroyed() &&
                    isAdded()) {
                super.dismissAllowingStateLoss();
            }
            showing = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 两次显示之间的最小时间间隔（毫秒）
     */
    protected int getMinShowInterval() {
        return 1000;
    }

    // Synchronized so two calls on the same instance cannot both pass the interval check before
    // lastShowTime is updated.
    public synchronized void showDialog() {
        if (!(activity instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Only support AppCompatActivity and its sub-activity.");
        }

        long time = System.currentTimeMillis();
        // With the default 1000 ms, a call at t=5000 after a show at t=4400 is dropped since 600 <
        // 1000, while one at t=5400 proceeds; calls made while the activity is finishing or
        // destroyed are dropped silently as well.
        if (time - lastShowTime < getMinShowInterval() || activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }

        try {
            showing = true;
            FragmentManager fmgr = ((AppCompatActivity) activity).getSupportFragmentManager();

            // If this fragment is still attached from an earlier show, it is removed first so the
            // new show starts from a detached fragment.
            if (isAdded()) {
                fmgr.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            show(fmgr, null);

            // Recorded only after show returns, so a failed attempt does not block the next one.
            lastShowTime = time;
        } catch (Throwable t) {
            // A failure to show is logged and leaves isShowing false instead of reaching the
            // caller.
            showing = false;
            LogUtil.error(LOG_TAG, t.getMessage(), t);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = createDialog();
            Point size = new Point();
            // Display size in pixels; its width becomes the window width below.
            activity.getWindowManager().getDefaultDisplay().getSize(size);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow == null ? null : dialogWindow.getAttributes();
            if (params != null) {
                params.gravity = centered ? Gravity.CENTER : Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
                params.width = size.x;
            }
            // Inflated with no parent; layoutParams is read after setContentView has attached the
            // view and may still be null, which the margin step checks.
            View layoutView = LayoutInflater.from(activity).inflate(layoutRes, null);
            dialog.setContentView(layoutView);
            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();

            // Both the back key and a touch outside cancel the dialog, which ends in onDismiss.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnKeyListener(this);

            // Centered dialogs of this exact class get side margins.
            if (this.getClass() == BaseDialog.class && centered && layoutParams != null &&
                    (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                int margin = AppUtils.dpToPx(activity, 30.0F);
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = margin;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margin;
            }

            if (callback != null) {
                callback.onDialogViewCreated(this, dialog, layoutView);
            }
        }

        // Runs on every onCreateDialog, including re-shows that reuse the cached dialog, unlike
        // onDialogViewCreated above.
        if (callback != null) {
            callback.onDialogCreated(this, dialog);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the callback runs, so the callback already sees isShowing()
        // as false.
        showing = false;
        if (callback != null) {
            callback.onDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only a completed, uncancelled MENU key release and tells the activity its
        // options menu closed; any other key returns false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled()) {
            activity.onOptionsMenuClosed(null);
            return true;
        }
        return false;
    }

    // Lifecycle hooks: the view hook runs once per instance, the creation hook on each
    // onCreateDialog, and the dismissal hook from onDismiss.
    public interface DialogCallback {
        void onDialogCreated(DialogFragment dialogFragment, Dialog dialog);

        void onDialogViewCreated(DialogFragment dialogFragment, Dialog dialog, View layoutView);

        void onDialogDismissed();
    }
}
