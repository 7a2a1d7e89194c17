/*
 * Shows a payment-method dialog with a title and optional WeChat and Alipay rows, and reports the
 * tapped row to a PayMethodListener. The static helpers build an instance and show it. The
 * constructor hands the layout to BaseDialog and installs a callback that, once the content view
 * exists, binds the views, sets the title and hides unwanted rows. While it is shown, the dialog
 * is subscribed to EventBus so that a LogoutEvent closes it, and the dismiss callback drops that
 * subscription.
 */
package com.zenlanor.xiyou.cyou.module.wallet.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付 - 选择支付方式
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PayFromSelectMenu extends BaseDialog {
    // ButterKnife fills these in inside onDialogViewCreated, so they are null until the content
    // view has been created and must not be touched earlier.
    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.wei_xin_rlyt)
    TextView txtWechat;
    @BindView(R.id.alipay_rlyt)
    TextView txtAlipay;


    // Convenience entry that offers both channels.
    public static void showFor(Activity activity, String title, PayMethodListener listener) {
        showWithOptions(activity, title, true, true, listener);
    }

    // The flags choose which rows stay visible; with showWechat false and showAlipay true, only
    // the title and the Alipay row are visible.
    public static void showWithOptions(Activity activity, String title,
                                       boolean showWechat, boolean showAlipay, PayMethodListener listener) {
        PayFromSelectMenu dialog = new PayFromSelectMenu(activity, title, showWechat, showAlipay, listener);
        dialog.showDialog();
    }

    private final String title;
    private final boolean showWechat;
    private final boolean showAlipay;
    private final PayMethodListener listener;

    private PayFromSelectMenu(Activity activity, String title,
                              boolean showWechat, boolean showAlipay, PayMethodListener listener) {
        super(activity, R.layout.pay_from_select_menu, false, null);
        this.title = title;
        this.showWechat = showWechat;
        this.showAlipay = showAlipay;
        this.listener = listener;

        setCallback(new SelectMenuCallback());
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Guarded because showDialog may run more than once on the same instance, and EventBus rejects
        // a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Dismisses before calling back, so any work the listener starts, such as PayHelper's
    // pre-order request, runs with the menu already closed. The listener must be non-null whenever
    // a row can be clicked; a click on any other id only dismisses.
    @OnClick
    public void onClick(View view) {
        dismiss();

        switch (view.getId()) {
            case R.id.wei_xin_rlyt:
                listener.onWechatSelected();
                break;
            case R.id.alipay_rlyt:
                listener.onAlipaySelected();
                break;
        }
    }

    // Delivered on the main thread because it touches the dialog; logging out while the menu is up
    // closes it without calling the listener.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        dismiss();
    }

    private class SelectMenuCallback implements DialogCallback {
        @Override
        public void onDialogCreated(DialogFragment fragment, Dialog dialog) {
        }

        @Override
        public void onDialogViewCreated(DialogFragment fragment, Dialog dialog, View contentView) {
            // Binding happens here rather than in the constructor because the dialog's views exist
            // only from this callback on.
            ButterKnife.bind(PayFromSelectMenu.this, dialog);

            txtTitle.setText(title);

            if (!showAlipay) {
                txtAlipay.setVisibility(View.GONE);
            }

            if (!showWechat) {
                txtWechat.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDialogDismissed() {
            // Mirrors the guard in showDialog, so the subscription is dropped only while one is
            // actually held.
            if (EventBus.getDefault().isRegistered(PayFromSelectMenu.this)) {
                EventBus.getDefault().unregister(PayFromSelectMenu.this);
            }
        }
    }

    public interface PayMethodListener {
        void onWechatSelected();

        void onAlipaySelected();
    }
}
