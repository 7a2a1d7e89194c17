/*
 * Builds its Dialog in onCreateDialog from the stored layout and style, and passes the framework's
 * create, destroy and dismiss callbacks to each listener in the order they were added. The showing
 * flag is set by show() before the fragment transaction runs and cleared by dismiss() or
 * onDismiss, so it can read true before the dialog is on screen. A listener must be added before
 * the dialog is created to get onDialogCreated.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;

import com.zenlanor.xiyou.cyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A framework DialogFragment that shows one layout, centered or at the bottom, and tells its
 * listeners when the dialog is created, destroyed and dismissed.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class LayoutDialogFragment extends DialogFragment {

    // Used for the fragment manager, the dialog theme and the layout inflater, instead of
    // getActivity().
    protected Activity activity;
    private int layoutRes;
    private boolean centered;
    private boolean showing;
    // The constructor skips a null listener, but addDialogLifecycleListener adds whatever it is
    // given, and every loop calls each entry.
    private List<DialogLifecycleListener> listeners = new ArrayList<>();

    public LayoutDialogFragment(Activity activity, int layoutId, boolean centered,
                                DialogLifecycleListener listener) {
        this.activity = activity;
        this.layoutRes = layoutId;
        this.centered = centered;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addDialogLifecycleListener(DialogLifecycleListener listener) {
        listeners.add(listener);
    }

    public void show() {
        showing = true;
        // The fragment is shown without a tag.
        show(activity.getFragmentManager(), null);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        showing = false;
        // The isAdded guard skips the transaction when the fragment is not attached;
        // dismissAllowingStateLoss avoids the IllegalStateException a commit after
        // onSaveInstanceState would throw.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, centered ? R.style.CenterDialog : R.style.MenuDialog);
        // With a null parent, the layout_ attributes on the layout's root are ignored.
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutRes, null));
        Window window = dialog.getWindow();
        if (window != null) {
            // The bottom variant also fills the window's width.
            window.setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
        for (DialogLifecycleListener listener : listeners) {
            listener.onDialogCreated(this, dialog);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        for (DialogLifecycleListener listener : listeners) {
            // Listeners run before super.onDestroyView, while getDialog() still returns the
            // dialog.
            listener.onDialogDestroyed(this, getDialog());
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss also runs when the user dismisses with back or an outside touch, so the flag
        // is cleared here too.
        showing = false;
        for (DialogLifecycleListener listener : listeners) {
            listener.onDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    public interface DialogLifecycleListener {
        void onDialogCreated(DialogFragment dialogFragment, Dialog dialog);

        void onDialogDestroyed(DialogFragment dialogFragment, Dialog dialog);

        void onDialogDismissed();
    }
}
