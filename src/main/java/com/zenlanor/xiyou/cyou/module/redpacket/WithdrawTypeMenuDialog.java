/*
 * Shows a dialog where the user picks a withdrawal method and passes the choice to a
 * WithdrawTypeSelector listener. The static showDialog builds and shows it. Once the dialog's view
 * exists, the callback binds the click handlers, so onClick can only run after that binding.
 * Dismissal clears the listener.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.WithdrawTypeSelector;

/**
 * 提现方式选择菜单
 */
@SuppressLint({"NewApi","ValidFragment"})
public class WithdrawTypeMenuDialog extends BaseDialog {

    private WithdrawTypeSelector.WithdrawTypeListener listener;

    // Private, so callers go through showDialog. The callback must be set here so that the
    // view-created hook binds the clicks.
    private WithdrawTypeMenuDialog(Activity context, WithdrawTypeSelector.WithdrawTypeListener listener) {
        super(context, R.layout.withdraw_type_menu, false, null);
        this.listener = listener;
        setCallback(new DialogCallback());
    }

    public static void showDialog(Activity context, WithdrawTypeSelector.WithdrawTypeListener listener) {
        new WithdrawTypeMenuDialog(context, listener).showDialog();
    }

    @OnClick({R.id.wei_xin_rlyt,R.id.alipay_rlyt})
    public void onClick(View view){
        dismiss();
        // WeChat has its own listener method, while Alipay goes through the generic selectType
        // with its display label as the type.
        switch (view.getId()){
            case R.id.wei_xin_rlyt:
                listener.selectWeChat();
                break;
            case R.id.alipay_rlyt:
                listener.selectType("支付宝");
                break;
        }
    }

    private class DialogCallback implements BaseDialog.DialogCallback {

        @Override
        public void onDialogCreated(DialogFragment dialog, Dialog dialogView) {

        }

        @Override
        public void onDialogViewCreated(DialogFragment dialog, Dialog dialogView, View view) {
            // Binds against the Dialog rather than the fragment, so the clickable rows are looked
            // up inside the dialog.
            ButterKnife.bind(WithdrawTypeMenuDialog.this, dialogView);
        }

        @Override
        public void onDialogDismissed() {
            // Dropping the listener avoids holding the caller after dismissal; a click arriving
            // later would hit a null listener.
            listener = null;
        }
    }

}
