/*
 * Shows a one-off end-of-trip summary built from the cached user, latest order and balance: riding
 * time, cost, distance and carbon reduced. It switches to a payment prompt when the balance is
 * negative in test mode. showOnce gates creation through a static flag, and showDialog registers
 * the dialog on EventBus. The inner listener binds and fills the views, then on dismiss runs the
 * finish callback, unregisters and clears the flag. Tapping pay parks the finish callback in
 * pendingCallback, so it only runs again after a matching successful PaidEvent; closing, failing
 * or logging out drops it.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.PaidEvent;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.dialog.ShareDialog;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog body comes from R.layout.trip_finish_dialog, and TripDialogListener supplies all view
 * setup and teardown.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class TripFinishDialog extends BaseDialog {
    // Invoked once from onDialogDismissed, and only if finishCallback is still set at that moment.
    public interface OnFinishCallback {
        void onFinish();
    }

    // Only one instance is shown at a time; the flag is cleared when the dialog is dismissed
    public static synchronized void showOnce(final Activity activity,
                                             Fragment fm, OnFinishCallback callback,
                                             boolean showNoPayTitle) {
        // The flag is set before the dialog is built, so a second call made while this one is open
        // returns without doing anything.
        if (!isShowing) {
            isShowing = true;
            new TripFinishDialog(activity, fm, callback, showNoPayTitle).showDialog();
        }
    }

    // Private so that showOnce is the only way in and the static flag stays consistent with what
    // is on screen.
    private TripFinishDialog(Activity activity, Fragment fm, OnFinishCallback callback, boolean showNoPayTitle) {
        super(activity, R.layout.trip_finish_dialog, true, null);
        // Installed before showDialog so the create, view-created and dismissed hooks reach this
        // dialog's fields.
        setCallback(new TripDialogListener());
        fragmentManager = fm;
        finishCallback = callback;
        this.showNoPayTitle = showNoPayTitle;
    }

    @Override
    protected int getStyleRes() {
        return R.style.NoPaddingDialog;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // EventBus throws if the same subscriber is registered twice, so a repeated showDialog
        // call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({
            R.id.btnDiscuss,
            R.id.btnShare,
            R.id.btnPay,
            R.id.btnClose,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDiscuss:
                // With a fragment, feedback is started for a result delivered to that fragment;
                // otherwise it is started from the activity.
                if (fragmentManager != null) {
                    ProductFeedbackActivity.startForResult(fragmentManager, AppDataCache.getLocation(true));
                } else {
                    ProductFeedbackActivity.start(activity, AppDataCache.getLocation(true));
                }
                break;
            case R.id.btnShare:
                ShareInfo share = new ShareInfo();
                share.setTitle(ResourceUtils.getString(activity, R.string.share_title_trip_end));
                share.setBrief(ResourceUtils.getString(activity, R.string.share_content_trip_end));
                // The invite link is the mobile base URL formatted into the page path, with the
                // stored token appended as the invite code.
                share.setLinkTo(AppUtils.formatString("{0}views/app/inviteLogin.html?inviteCode=",
                        BikeUtils.getMobileBaseUrl(activity)).toString() +
                        AppDataCache.getStoredToken(activity));
                ShareDialog.show(activity, share, null);
                break;
            case R.id.btnPay:
                // Moving the callback means a dismiss before payment succeeds won't call onFinish.
                // The null check keeps the parked callback on a repeat tap after a failed payment.
                if (finishCallback != null) {
                    pendingCallback = finishCallback;
                    finishCallback = null;
                }
                // PayHelper needs a BaseActivity, so any other host fails here with its class name
                // in the message.
                if (!(activity instanceof BaseActivity)) {
                    throw new IllegalArgumentException("Need BaseActivity or it's sub, current is " +
                            activity.getClass().getSimpleName());
                }
                // A missing balance does nothing. The balance is negated to a positive recharge
                // amount, for example -350 becomes 350.
                Integer balance = AppDataCache.getBalance(activity);
                if (balance != null) {
                    // A fresh id per tap lets onPaidEvent match only the result of the latest
                    // request; the same id is stored as the application payload.
                    payId = UUID.randomUUID().toString();
                    new PayHelper((BaseActivity)activity).pay(Math.abs(balance),
                            0.0, null, PayHelper.PayPurpose.Recharge, payId);
                    CyouApplication.getInstance().setPayload(payId);
                }
                break;
            case R.id.btnClose:
                balance = AppDataCache.getBalance(activity);
                // Uses the same condition that shows the pay prompt, so closing an unpaid dialog
                // suppresses onFinish.
                if (balance != null && balance < 0 && CyouApplication.getInstance().isTestMode()) {
                    finishCallback = null;
                }
                dismiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Cleared before dismiss so the dismiss hook does not run onFinish after logout.
        finishCallback = null;
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaidEvent(PaidEvent event) {
        // Events are ignored unless the dialog is showing and the event carries the id from the
        // latest pay tap.
        if (isShowing() && event.getPayId() == payId) {
            if (event.isSuccess()) {
                // Restoring the parked callback before dismiss makes the dismiss hook call
                // onFinish.
                finishCallback = pendingCallback;
                pendingCallback = null;
                dismiss();
            } else {
                // On failure the dialog stays open and the callback stays parked, so the user can
                // tap pay again.
                ToastUtils.show(activity, event.getErrorMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    // Filled by ButterKnife in onDialogViewCreated; they are null until then.
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.txtDistance) TextView txtDistance;
    @BindView(R.id.txtRidingTime) TextView txtRidingTime;
    @BindView(R.id.txtReducedCarbon) TextView txtReducedCarbon;
    @BindView(R.id.txtRidingCost) TextView txtRidingCost;
    @BindView(R.id.txtPayment) TextView txtPayment;
    @BindView(R.id.btnDiscuss) View btnDiscuss;
    @BindView(R.id.btnShare) View btnShare;
    @BindView(R.id.btnPay) View btnPay;

    private boolean showNoPayTitle;
    // Holds a Fragment, not a manager. When it is null, feedback is launched from the activity.
    private Fragment fragmentManager;
    private OnFinishCallback finishCallback;
    private OnFinishCallback pendingCallback;
    // Set on each pay tap and compared against incoming PaidEvent ids.
    private Object payId;
    // Static and shared by every instance; showOnce sets it and onDialogDismissed resets it.
    private static boolean isShowing;

    private class TripDialogListener implements DialogCallback {
        @Override
        public void onDialogCreated(android.support.v4.app.DialogFragment activity, Dialog dialog) {
            UserInfo user = AppDataCache.getUser(TripFinishDialog.this.activity);
            OrderInfo latestOrder = AppDataCache.getLatestOrder(TripFinishDialog.this.activity);
            // If either the user or the order is missing, the layout keeps its default texts and
            // buttons.
            if (user != null && latestOrder != null) {
                long startDate = AppUtils.parseDate(AppConstants.DATE_FORMAT,
                        latestOrder.getStartTime());
                long endDate = AppUtils.parseDate(AppConstants.DATE_FORMAT,
                        latestOrder.getEndTime());
                // Whole seconds converted to minutes, rounded up, at least one minute
                int ridingTime = (int)Math.max(1, Math.ceil((endDate - startDate) / 1000L / 60.0f));

                String ridingCostString = BikeUtils.formatDecimal(latestOrder.getRealPayFee());
                int punishFee = AppUtils.parseInt(BikeUtils.formatDecimal(latestOrder.getPunishFee()));

                Integer balance = AppDataCache.getBalance(TripFinishDialog.this.activity);
                int distance = latestOrder.getDistance();
                int reducedCarbon = (int)Math.ceil(BikeUtils.tenthsToValue(distance));
                txtRidingTime.setText(AppUtils.formatString(TripFinishDialog.this.activity, R.string.format_big_small_minute,
                        ridingTime));
                if (punishFee > 0) {
                    // The penalty is shown separately, and the remainder is truncated and floored
                    // at zero. For example, a cost of 5.5 with a penalty of 3 shows 2.
                    int diff = (int)Math.max(AppUtils.parseDouble(ridingCostString) - punishFee, 0);
                    txtRidingCost.setText(AppUtils.formatString(TripFinishDialog.this.activity,
                            R.string.format_big_small_price_with_punish,
                            String.valueOf(diff), String.valueOf(punishFee)));

                } else {
                    txtRidingCost.setText(AppUtils.formatString(TripFinishDialog.this.activity, R.string.format_big_small_price,
                            ridingCostString));
                }
                // Below 1000 the raw distance goes into the metre format; otherwise it is divided
                // by 1000, so 2345 becomes 2.345 before decimalFormat is applied.
                if (distance < 1000) {
                    txtDistance.setText(AppUtils.formatString(TripFinishDialog.this.activity, R.string.format_big_small_metre,
                            distance));
                } else {
                    String diffString = AppConstants.decimalFormat.format(distance / 1000.0f);
                    txtDistance.setText(AppUtils.formatString(TripFinishDialog.this.activity, R.string.format_big_small_kilometre,
                            diffString));
                }
                // The same split applies to carbon: below 1000 it is shown in grams, otherwise
                // divided by 1000 and shown in kilograms.
                if (reducedCarbon < 1000) {
                    txtReducedCarbon.setText(AppUtils.formatString(TripFinishDialog.this.activity,
                            R.string.format_big_small_gram, reducedCarbon));
                } else {
                    String amountString = AppConstants.secondaryDecimalFormat.format(reducedCarbon / 1000.0f);
                    txtReducedCarbon.setText(AppUtils.formatString(TripFinishDialog.this.activity,
                            R.string.format_big_small_kilogram, amountString));
                }
                // The pay prompt replaces the discuss and share buttons. The title is changed only
                // when the caller asked for the no-pay title.
                if (balance != null && balance < 0 && CyouApplication.getInstance().isTestMode()) {
                    if (showNoPayTitle) {
                        txtTitle.setText(R.string.have_no_pay_order);
                    }
                    txtPayment.setText(AppUtils.formatString(TripFinishDialog.this.activity,
                            R.string.format_need_pay_hint, Math.abs(balance)));
                    txtPayment.setVisibility(View.VISIBLE);
                    btnDiscuss.setVisibility(View.GONE);
                    btnShare.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onDialogViewCreated(android.support.v4.app.DialogFragment activity, Dialog dialog, View rootView) {
            // Outside taps can't dismiss the dialog, so only close, logout or a successful payment
            // end it.
            dialog.setCanceledOnTouchOutside(false);
            // Binding must happen before onDialogCreated writes to the text views, or those fields
            // are still null.
            ButterKnife.bind(TripFinishDialog.this, dialog);
            Typeface typeface = CyouApplication.getInstance().getDinTypeface();
            txtRidingTime.setTypeface(typeface);
            txtRidingCost.setTypeface(typeface);
            txtDistance.setTypeface(typeface);
            txtReducedCarbon.setTypeface(typeface);
        }

        @Override
        public void onDialogDismissed() {
            if (finishCallback != null) {
                // Runs before unregistering. The flag is reset last, so a new showOnce call can
                // open another dialog.
                finishCallback.onFinish();
            }
            if (EventBus.getDefault().isRegistered(TripFinishDialog.this)) {
                EventBus.getDefault().unregister(TripFinishDialog.this);
            }
            isShowing = false;
        }
    }
}
