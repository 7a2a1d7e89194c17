/*
 * Runs the bike-trip screen. It switches one top panel between four states: idle, a Bluetooth scan
 * overlay, a found-bike card and a riding card. It reacts to button taps and to EventBus events
 * delivered on the main thread. User actions go through TripEventHandler, which wraps the
 * BikeTripPresenter built here. The presenter answers through the TripView callbacks such as
 * showBikeInfo, showHoldState, showLockResult and showOrderInfo, which redraw the views and post
 * follow-up events. The flows share state: the pending lock request, the scan flags, the user-info
 * wait flag, and the dialogs and runnables kept in the fields and in the TripViews holder.
 * hideLoading resets everything to the idle state and runs first in several flows, so flags must
 * be set after it.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseFragment;
import com.zenlanor.xiyou.cyou.bean.event.BatteryInfoGotEvent;
import com.zenlanor.xiyou.cyou.bean.event.BikeFencesChangedEvent;
import com.zenlanor.xiyou.cyou.bean.event.BikeOccupiedEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleIOErrorEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleTooFarEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleWillUnlockEvent;
import com.zenlanor.xiyou.cyou.bean.event.ClearWalkPathEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceClearWalkPathEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLocationEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceUploadOrderTrailEvent;
import com.zenlanor.xiyou.cyou.bean.event.LockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.event.LockRssiGotEvent;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.PaidEvent;
import com.zenlanor.xiyou.cyou.bean.event.PreUnlockFailureEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.bean.event.RestoreToInitialEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowOrHideMainTopOverlayEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowWalkInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.TripHoldEvent;
import com.zenlanor.xiyou.cyou.bean.event.TripStartedEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnfinishedOrderFoundEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnlockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoGotEvent;
import com.zenlanor.xiyou.cyou.bean.event.XBoxAreaEvent;
import com.zenlanor.xiyou.cyou.bean.http.GetOrderFeeInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.PriceInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothDisabledHintActivity;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.feedback.lockproblem.LockProblemReportActivity;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.RedPacketActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.util.ExpandCollapseAnimationExcutor;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.utils.BluetoothUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The bike trip related fragment.
 */
public class TripFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,TripContract.TripView {

    private static final String TAG = "TripFragment";
    /**
     * Holder of the trip views.
     */
    private TripViews views;
    /**
     * The bike currently shown in the find-bike info view.
     */
    private BikeInfo bikeInfo;
    /**
     * The dialog used to provide some actions for bike trip.
     */
    private TripActionDialog actionDialog;
    /**
     * The presenter for UI operation.
     */
    private TripContract.TripPresenter orderPresenter;
    /**
     * The presenter for some common operation.
     */
    private TripEventHandler tripPresenter;
    /**
     * Runnable posted whenever the riding view is shown.
     */
    private Runnable refreshRunnable;
    /**
     * Runnable used for problem report countdown.
     */
    private Runnable problemCountdownRunnable;
    /**
     * The animator used to expand or collapse the find-bike info view.
     */
    private ExpandCollapseAnimationExcutor findBikeAnimator;
    /**
     * The animator used to expand or collapse the riding info view.
     */
    private ExpandCollapseAnimationExcutor ridingAnimator;
    /**
     * Created lazily by getAnimationListener and shared by both the find-bike and the riding
     * animators, so both lock the toggle in the same way.
     */
    private ExpandCollapseAnimationExcutor.Callback animationListener;
    /**
     * Three-state marker for a pending lock request. true means a temporary hold was started from
     * btnLockOrUnlock, false means lock-and-return from btnLockAndBack, and null means nothing is
     * pending. onBleIOErrorEvent reads it to report which lock failed, and many callbacks reset it
     * to null.
     */
    private Boolean holdBike;
    /**
     * True only while a tap on btnBle is still searching for the bike. showBleScanning and
     * hideScanOverlay clear it, and onBleIOErrorEvent uses it to decide whether a Bluetooth error
     * belongs to this scan.
     */
    private boolean bleScanning;
    /**
     * True once the price and battery overlay is shown after a scan. cancelBleScan uses it to
     * choose between destroying the Bluetooth connection and only ending the scan.
     */
    private boolean scanShowing;
    /**
     * Set when a user-info reload starts from a scan unlock or a remote lock. onUserInfoGotEvent
     * then hides the loading view only for those reloads.
     */
    private boolean waitingUserInfo;
    /**
     * Lets onResume skip the user-info reload on the very first resume after initViews.
     */
    private boolean firstResume;

    /**
     * Fills the find-bike card and stores the bike in bikeInfo, which the txtBikePrice click later
     * reads. When XBox info is present, the XBox row replaces the plain bike-number row; otherwise
     * the bike-number row is shown.
     */
    private void fillBikeInfo(BikeInfo bike, XBoxInfo xBoxInfo, String location, int distance) {
        Context context = getContext2();
        bikeInfo = bike;
        views.txtBikeLocation.setText(location);
        views.txtDistanceToBike.setText(AppUtils.formatString(context, R.string.format_big_small_metre, distance));
        views.txtBatteryPercent.setText(AppUtils.formatString(context, R.string.format_battery_percent, bike.getOutCellPower()));
        views.txtUsableDistance.setText(AppUtils.formatString(
                context, R.string.format_usable_distance_normal, bike.getUsableDistance()));

        if (xBoxInfo != null) {
            views.bikeNumView.setVisibility(View.GONE);
            views.xBoxInfoView.setVisibility(View.VISIBLE);

            // Tapping the linkified title posts XBoxAreaEvent with true; showBikeInfo posts the
            // same event with false.
            CharSequence xBoxTitle = BikeUtils.linkifyLocationText(views.txtXBoxTitle, xBoxInfo.getXboxTitle(), new BikeUtils.ClickListener() {
                @Override
                public void onClick2(View view) {
                    EventBus.getDefault().post(new XBoxAreaEvent(xBoxInfo, true));
                }
            });
            views.txtXBoxNum.setText(AppUtils.formatString(context, R.string.format_i_have_xbox, BikeUtils.lastSevenChars(bike.getLockNo())));
            views.txtXBoxTitle.setText(xBoxTitle);
            // The URL is kept as the mark's tag and read back by the imgXBoxMark click. An empty
            // or null URL disables the mark and hides the detail marker, so the web page cannot be
            // opened without an address.
            String url = xBoxInfo.getXboxUrl();
            boolean enabled = !TextUtils.isEmpty(url);
            views.imgXBoxMark.setEnabled(enabled);
            views.imgXBoxMark.setTag(url);
            views.imgXboxDetailMark.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else {
            views.xBoxInfoView.setVisibility(View.GONE);
            views.bikeNumView.setVisibility(View.VISIBLE);
            views.txtBikeNo.setText(
                    AppUtils.formatString(context, R.string.format_bike_simple_number, BikeUtils.lastSevenChars(bike.getLockNo())));
        }
    }

    /**
     * Shows the result of a finished search. The search flag is cleared and scanShowing is set, so
     * a later cancel destroys the connection instead of ending a scan. The bike info is null when
     * called from onBatteryInfoGotEvent.
     */
    private void showBleScanning(PriceInfo priceInfo, int distance, BikeInfo info, String bluetooth) {
        bleScanning = false;
        scanShowing = true;
        views.batteryFragment.showPriceInfo(priceInfo, distance, bluetooth);
        views.batteryFragment.setBikeInfo(info);
        AppUtils.setViewVisibility(views.scaningView, View.VISIBLE);
        AppUtils.setViewVisibility(views.batteryFragment.getBatteryInfoView(), View.VISIBLE);
        // The searching animation is hidden with INVISIBLE, which keeps its layout space. The
        // no_fade animation runs only when the image was visible, so a second call does nothing
        // here.
        if(views.scaningImageParent.getVisibility()==View.VISIBLE){
            views.scaningImageParent.setVisibility(View.INVISIBLE);
            Animation ani = AnimationUtils.loadAnimation(getContext2(), R.anim.no_fade);
            views.scaningImageParent.startAnimation(ani);
        }

    }

    /**
     * Updates the overlay for each scan stage. Searching shows the hand image and WillUnlock hides
     * it; NeedNearer leaves the hand as it was, so after Searching the hand stays visible.
     */
    private void showScanState(ScanState state) {
        switch (state) {
            case Searching:
                views.txtScaningInfo.setText(R.string.searching_bike_hint);
                views.imgScaningHand.setVisibility(View.VISIBLE);
                views.imgScaningHand.setImageURI(ResourceUtils.getResourceUri(getContext2(), R.drawable.img_scaning_hand));
                ResourceUtils.setImageUri(views.imgScaning, ResourceUtils.getResourceUri(getContext2(), R.drawable.gif_searching));
                break;
            case NeedNearer:
                views.txtScaningInfo.setText(R.string.near_to_bike_hint);
                ResourceUtils.setImageUri(views.imgScaning, ResourceUtils.getResourceUri(getContext2(), R.drawable.gif_near_a_little));
                break;
            case WillUnlock:
                views.txtScaningInfo.setText(R.string.will_unlock_hint);
                views.imgScaningHand.setVisibility(View.GONE);
                ResourceUtils.setImageUri(views.imgScaning, ResourceUtils.getResourceUri(getContext2(), R.drawable.gif_unlocking));
                break;
            default:
                break;
        }
    }

    /**
     * Chooses which rows expand or collapse together. With fastConnect, used when XBox info is
     * shown, the bike-number row is left out and kept hidden, because the XBox row takes its
     * place.
     */
    private void animateFindBikeInfo(boolean expanded, boolean animate, boolean fastConnect) {
        final View[] views;
        if (fastConnect) {
            views = new View[]{this.views.txtBikeLocation, this.views.bikeLocationRow1, this.views.bikeLocationRow2};
            this.views.bikeNumView.setVisibility(View.GONE);
        } else {
            views = new View[]{
                    this.views.txtBikeLocation,
                    this.views.bikeLocationRow1,
                    this.views.bikeLocationRow2,
                    this.views.bikeNumView};
        }
        // One animator is created on first use and then only given the new row set, so repeated
        // calls reuse the same animator and listener.
        if (findBikeAnimator == null) {
            findBikeAnimator = new ExpandCollapseAnimationExcutor(views, getAnimationListener());
        } else {
            findBikeAnimator.setViews(views);
        }
        findBikeAnimator.setExpanded(expanded, animate);
    }

    /**
     * Switches the panel to the found-bike card. A used bike is ignored and the current view is
     * left as it is.
     */
    private void showFindBikeInfo(BikeInfo info, XBoxInfo xBoxInfo, String location, int distance) {
        if (info.isUsedBike()) {
            return;
        }
        hideScanOverlay();
        AppUtils.setViewVisibility(views.findBikeInfoView, View.VISIBLE);
        AppUtils.setViewVisibility(views.ridingInfoView, View.GONE);
        AppUtils.setViewVisibility(views.unlockButtonParent, View.VISIBLE);
        AppUtils.setViewVisibility(views.btnLockAndBack, View.GONE);
        // The listener is detached while the toggle is reset to unchecked, so onCheckedChanged
        // does not start an animation. It is then attached again.
        views.btnExpandCollapse.setOnCheckedChangeListener(null);
        views.btnExpandCollapse.setChecked(false);
        views.btnExpandCollapse.setOnCheckedChangeListener(this);

        // The tag tells whether XBox info is shown.
        views.findBikeInfoView.setTag(xBoxInfo);
        // The card is expanded without animation. It is filled first because the XBox flag decides
        // which rows are animated.
        fillBikeInfo(info, xBoxInfo, location, distance);
        animateFindBikeInfo(true, false, xBoxInfo != null);
    }

    /**
     * Picks the riding rows to animate. For a C2 bike, or while holding, the bike-number row is
     * left out and hidden, because showHoldState shows the state row there instead.
     */
    private void animateRidingInfo(boolean expanded, boolean animate, boolean holding) {
        final View[] views;
        if (AppDataCache.getCurrentOrder(getContext()).getBikeVersion() == AppConstants.BikeVersion.C2 || holding) {
            views = new View[]{this.views.ridingStatRow1, this.views.ridingStatRow2};
            this.views.ridingBikeNumView.setVisibility(View.GONE);
        } else {
            views = new View[]{this.views.ridingStatRow1, this.views.ridingStatRow2, this.views.ridingBikeNumView};
        }
        if (ridingAnimator == null) {
            ridingAnimator = new ExpandCollapseAnimationExcutor(views, getAnimationListener());
        } else {
            ridingAnimator.setViews(views);
        }
        ridingAnimator.setExpanded(expanded, animate);
    }

    /**
     * Starts the overlay in the Searching stage. hideLoading runs first and resets the panel and
     * the scan flags, so the caller sets bleScanning only after this returns.
     */
    private void startBleScan() {
        hideLoading();
        EventBus.getDefault().post(new ShowOrHideMainTopOverlayEvent(true));
        EventBus.getDefault().post(new ForceClearWalkPathEvent());
        views.scaningImageParent.setVisibility(View.VISIBLE);
        views.batteryFragment.getBatteryInfoView().setVisibility(View.GONE);
        AppUtils.setViewVisibility(views.scaningView, View.VISIBLE);
        showScanState(ScanState.Searching);
    }

    /**
     * Both animators share this listener. The expand/collapse toggle is disabled while an
     * animation runs, so it cannot start an overlapping one, and the top layout is recomputed when
     * it ends.
     */
    private ExpandCollapseAnimationExcutor.Callback getAnimationListener() {
        if (animationListener == null) {
            animationListener = new ExpandCollapseAnimationExcutor.Callback() {
                @Override
                public void onAnimationStart() {
                    views.btnExpandCollapse.setEnabled(false);
                }

                @Override
                public void onAnimationEnd() {
                    views.btnExpandCollapse.setEnabled(true);
                    updateTopInfoLayout();
                }
            };
        }
        return animationListener;
    }

    /**
     * Sets the top panel's background, the toggle and the fences divider from whichever card is
     * visible; the found-bike card is checked before the riding card.
     */
    private void updateTopInfoLayout() {
        boolean checked;
        int padding;

        if (views.findBikeInfoView.getVisibility() == View.VISIBLE) {
            // Here checked means no XBox row is shown. The divider is hidden only when that holds
            // and the toggle is checked (collapsed), so with XBox info shown the divider always
            // stays visible.
            checked = views.xBoxInfoView.getVisibility() != View.VISIBLE;
            views.topInfoView.setBackgroundResource(R.drawable.scalable_shadow_bg);
            views.btnExpandCollapse.setVisibility(View.VISIBLE);
            if (checked && views.btnExpandCollapse.isChecked()) {
                views.fencesDivider.setVisibility(View.GONE);
            } else {
                views.fencesDivider.setVisibility(View.VISIBLE);
            }
        } else if (views.ridingInfoView.getVisibility() == View.VISIBLE) {
            // For the riding card, the divider is hidden when the state row is absent and the card
            // is collapsed, or at any time while the app reports holding.
            checked = views.ridingStateView.getVisibility() != View.VISIBLE;
            views.topInfoView.setBackgroundResource(R.drawable.scalable_shadow_bg);
            views.btnExpandCollapse.setVisibility(View.VISIBLE);
            if ((checked && views.btnExpandCollapse.isChecked()) || CyouApplication.getInstance().isHolding()) {
                views.fencesDivider.setVisibility(View.GONE);
            } else {
                views.fencesDivider.setVisibility(View.VISIBLE);
            }
        } else {
            // With neither card visible, the plain shadow background is used and both the toggle
            // and the divider are hidden.
            views.topInfoView.setBackgroundResource(R.drawable.shadow_bg);
            views.btnExpandCollapse.setVisibility(View.GONE);
            views.fencesDivider.setVisibility(View.GONE);
        }
        // Padding is set again after every background change, because setting a background
        // resource can replace the view's padding with the drawable's own.
        padding = AppUtils.dpToPx(getContext2(), 6.0F);
        views.topInfoView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Hides the scan overlay, tells the main screen to hide its top overlay, and clears both scan
     * flags.
     */
    private void hideScanOverlay() {
        EventBus.getDefault().post(new ShowOrHideMainTopOverlayEvent(false));
        AppUtils.setViewVisibility(views.scaningView, View.GONE);
        bleScanning = false;
        scanShowing = false;
    }

    /**
     * Asks the presenter to unlock the current order's lock number with true, used here as the
     * fallback when an unhold over Bluetooth fails.
     */
    private void remoteUnhold() {
        Context context = getActivity();
        OrderInfo order = AppDataCache.getCurrentOrder(context);
        orderPresenter.unlockByLockNo(order.getLockNo(), true);
    }

    /**
     * Cancels the scan flow in one of two ways, depending on how far it got.
     */
    private void cancelBleScan() {
        // The price overlay is already shown, so the overlay is hidden and the Bluetooth service
        // is told to destroy its connection.
        if (scanShowing) {
            hideScanOverlay();
            BluetoothService.start(getContext2(), AppConstants.BluetoothCommand.DestroyBluetooth);
        } else {
            // Still searching: the panel is reset, the scan is ended, and a cancel is recorded in
            // analytics.
            hideLoading();
            BluetoothService.start(getContext2(), AppConstants.BluetoothCommand.EndScan);
            MobclickAgent.onEvent(getContext2(), "XYBBluetoothUnlock",
                    "XYBBluetoothUnlock_Cancel");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Binds the views, builds the presenters and wires the battery overlay. The overlay setup only
     * works after the layout is inflated.
     */
    @Override
    protected void initViews(Bundle state, View contentView) {
        super.initViews(state, contentView);
        views = new TripViews();
        // ButterKnife binds into the TripViews holder rather than into the fragment, so views and
        // click targets live in that holder.
        ButterKnife.bind(views, contentView);
        views.isExpanded = false;
        // The order presenter reports back to this fragment through TripView, and the event
        // handler shares both the presenter and the views holder.
        this.orderPresenter = new BikeTripPresenter(this);
        this.tripPresenter = new TripEventHandler(orderPresenter, views);
        firstResume = true;
        FragmentManager fragmentManager = getChildFragmentManager();
        // The battery overlay is a child fragment declared in the layout, so it is found through
        // the child fragment manager.
        views.batteryFragment = (BatteryInfoFragment) fragmentManager.findFragmentById(R.id.batteryInfoFragment);
        views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, false));
        views.txtFencesHint.setMovementMethod(LinkMovementMethod.getInstance());
        views.txtFencesHint.setHighlightColor(Color.TRANSPARENT);
        // Unlock from the overlay needs only the first precondition check. It hides the overlay
        // before unlocking, while Close behaves exactly like the cancel button.
        views.batteryFragment.setListener(new BatteryInfoFragment.BatteryInfoListener() {
            @Override
            public void onUnlockClick() {
                if (BikeUtils.checkPreconditions(getActivity(), true, false, false)) {
                    hideScanOverlay();
                    tripPresenter.unlockBike();
                    MobclickAgent.onEvent(getContext2(), "XYBLessElectricityPrompt",
                            "XYBLessElectricityPrompt_UnLock");
                }
            }

            @Override
            public void onCloseClick() {
                cancelBleScan();
                MobclickAgent.onEvent(getContext2(), "XYBLessElectricityPrompt",
                        "XYBLessElectricityPrompt_ReplaceBike");
            }
        });

        // Numeric labels use the application's DIN typeface.
        Typeface tf = CyouApplication.getInstance().getDinTypeface();
        views.txtDistanceToBike.setTypeface(tf);
        views.txtBatteryPercent.setTypeface(tf);
        views.txtBikePrice.setTypeface(tf);
        views.txtRidingTime.setTypeface(tf);
        views.txtRidingCost.setTypeface(tf);
        views.txtRidingDistance.setTypeface(tf);
    }

    /**
     * With update true, this is the answer to a scan lookup: the bike's price overlay or an error
     * toast. With update false, only the handler's Bluetooth data is refreshed.
     */
    @Override
    public void showBikeInfo(BikeInfo info, XBoxInfo xBoxInfo, String message, boolean update) {
        if (update) {
            hideLoading2();
            Context context = getContext2();
            String action;
            if (info != null) {
                int cellPower = info.getOutCellPower();
                // Usable distance is the integer share of the full distance given by the battery
                // percent. For example, full distance 45 and cell power 33 give 45 * 33 / 100 =
                // 14.
                int usableDistance = AppUtils.parseInt(info.getFullDistance()) * cellPower / 100;
                showBleScanning(info.getPriceInfo(), usableDistance, info, info.getBluetooth());
                EventBus.getDefault().post(new ShowOrHideMainTopOverlayEvent(true));
                action = "XYBScanUnlock_Confirm";
            } else {
                ToastUtils.show(context, message, Toast.LENGTH_SHORT);
                action = "XYBScanUnlock_ServerError";
            }
            MobclickAgent.onEvent(context, "XYBScanUnlock", action);
        } else if (info != null) {
            tripPresenter.updateBluetooth(info);
        }

        // The XBox area is announced without the link flag, and only while an order is active.
        if (xBoxInfo != null && CyouApplication.getInstance().hasActiveOrder()) {
            EventBus.getDefault().post(new XBoxAreaEvent(xBoxInfo, false));
        }
    }

    /**
     * Shows the current ride cost in a dialog, or the server message as a toast when no fee info
     * came back.
     */
    @Override
    public void showFeeInfo(String message, GetOrderFeeInfoResult feeInfo) {
        hideLoading2();
        final Context context = getContext2();
        if (feeInfo != null) {
            CharSequence text;
            String price = BikeUtils.formatDecimal(feeInfo.getRealPayFee());
            int priceInt = AppUtils.parseInt(BikeUtils.formatDecimal(feeInfo.getPunishFee()));
            // With a penalty, the dialog shows the ride cost without the penalty, clamped at 0 and
            // truncated. For example, a real pay of 12.5 with a penalty of 5 shows cost 7 and
            // penalty 5, and a penalty above the price shows 0.
            if (priceInt > 0) {
                String cost = String.valueOf((int) Math.max(AppUtils.parseDouble(price) - priceInt, 0));
                text = AppUtils.formatString(context, R.string.format_current_riding_cost_with_punish, cost, String.valueOf(priceInt));
            } else {
                text = AppUtils.formatString(context, R.string.format_current_riding_cost, price);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.riding_cost);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            ToastUtils.show(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Switches to the riding card for the current order, either riding or holding. It also closes
     * any pending unlock or remote-lock dialog, restarts the connection refresh and posts the trip
     * event.
     */
    @Override
    public void showHoldState(boolean hasProblem) {
        // If the unlock dialog cannot start its progress, the trip is treated as having a problem,
        // which starts the report countdown below.
        if (views.listener != null) {
            if (!views.listener.startProgress()) {
                hasProblem = true;
            }
            views.listener.complete();
            views.listener = null;
        }
        // Completes and drops the remote-lock dialog stored by showOrderInfo.
        if (views.callback != null) {
            views.callback.complete();
            views.callback = null;
        }

        // Any lock request or user-info wait is considered finished once this state is shown.
        holdBike = null;
        waitingUserInfo = false;
        Context context = getContext2();
        OrderInfo order = AppDataCache.getCurrentOrder(context);
        String lastSevenChars = BikeUtils.lastSevenChars(order.getLockNo());
        boolean holding = order.isHolding();
        // An empty lock number clears both bike-number labels rather than formatting an empty
        // value.
        if (TextUtils.isEmpty(lastSevenChars)){
            views.txtRidingBikeNo.setText(null);
            views.txtRidingBikeNoC1.setText(null);
        }
        else {
            views.txtRidingBikeNo.setText(AppUtils.formatString(context, R.string.format_bike_simple_number, lastSevenChars));
            views.txtRidingBikeNoC1.setText(AppUtils.formatString(context, R.string.format_bike_simple_number, lastSevenChars));
        }
        // C2 bikes always show the state row and a lock/unlock toggle. Other versions show the
        // state row only while holding and show the bike number while riding.
        switch (order.getBikeVersion()) {
            case C2:
                Drawable drawable, action;
                views.btnLockAndBack.setEnabled(true);
                views.btnLockAndBack.setText(R.string.lock_and_back);
                views.ridingStateView.setVisibility(View.VISIBLE);
                views.ridingBikeNumView.setVisibility(View.GONE);
                if (holding) {
                    views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, true));
                    views.fencesHintView.setBackgroundColor(ResourceUtils.getColor(context, R.color.yellow));
                    drawable = ResourceUtils.getDrawable(context, R.drawable.icon_state_holding);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    action = ResourceUtils.getDrawable(context, R.drawable.icon_unlock);
                    action.setBounds(0, 0, action.getIntrinsicWidth(), action.getIntrinsicHeight());
                    views.btnLockOrUnlock.setText(R.string.unlock);
                    views.txtRidingState.setText(R.string.holding);
                } else {
                    views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, false));
                    views.fencesHintView.setBackgroundColor(Color.TRANSPARENT);
                    drawable = ResourceUtils.getDrawable(context, R.drawable.icon_state_riding);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    action = ResourceUtils.getDrawable(context, R.drawable.icon_lock);
                    action.setBounds(0, 0, action.getIntrinsicWidth(), action.getIntrinsicHeight());
                    views.btnLockOrUnlock.setText(R.string.lock_temporary);
                    views.txtRidingState.setText(R.string.riding);
                }
                views.txtRidingState.setCompoundDrawables(drawable, null, null, null);
                views.btnLockOrUnlock.setCompoundDrawables(action, null, null, null);
                break;
            // Non-C2 bikes cannot lock-and-return while riding, so the button is disabled and
            // labelled as riding until a hold begins.
            default:
                Drawable back;
                // While holding, the yellow fences hint and the holding icon are shown, and the
                // action becomes re-unlock.
                if (holding) {
                    views.btnLockAndBack.setEnabled(true);
                    views.btnLockAndBack.setText(R.string.lock_and_back);
                    views.txtRidingState.setText(R.string.holding);
                    views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, true));
                    views.fencesHintView.setBackgroundColor(ResourceUtils.getColor(context, R.color.yellow));
                    views.ridingStateView.setVisibility(View.VISIBLE);
                    views.ridingBikeNumView.setVisibility(View.GONE);
                    drawable = ResourceUtils.getDrawable(context, R.drawable.icon_state_holding);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    views.txtRidingState.setCompoundDrawables(drawable, null, null, null);
                    views.btnLockOrUnlock.setText(R.string.re_unlock);
                    back = ResourceUtils.getDrawable(context, R.drawable.icon_unlock);
                    back.setBounds(0, 0, back.getIntrinsicWidth(), back.getIntrinsicHeight());
                    views.btnLockOrUnlock.setCompoundDrawables(back, null, null, null);
                } else {
                    views.btnLockAndBack.setEnabled(false);
                    views.btnLockAndBack.setText(R.string.riding);
                    views.txtRidingState.setText(R.string.riding);
                    views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, false));
                    views.fencesHintView.setBackgroundColor(Color.TRANSPARENT);
                    views.ridingBikeNumView.setVisibility(View.VISIBLE);
                    views.ridingStateView.setVisibility(View.GONE);
                }
                break;
        }

        // The riding card replaces the other views. The toggle is reset without firing
        // onCheckedChanged, and the card is expanded without animation.
        hideLoading2();
        hideScanOverlay();
        AppUtils.setViewVisibility(views.findBikeInfoView, View.GONE);
        AppUtils.setViewVisibility(views.unlockButtonParent, View.GONE);
        AppUtils.setViewVisibility(views.btnLockAndBack, View.VISIBLE);
        AppUtils.setViewVisibility(views.ridingInfoView, View.VISIBLE);
        AppUtils.setViewVisibility(views.txtHasProblem, View.VISIBLE);
        views.btnExpandCollapse.setOnCheckedChangeListener(null);
        views.btnExpandCollapse.setChecked(false);
        views.btnExpandCollapse.setOnCheckedChangeListener(this);
        animateRidingInfo(true, false, holding);
        updateTopInfoLayout();

        // The refresh runnable is created once and passes itself with the handler to
        // restoreConnection. Any queued copy is removed before posting, so at most one is pending.
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    tripPresenter.restoreConnection(getHandler(), this);
                }
            };
        } else {
            getHandler().removeCallbacks(refreshRunnable);
        }
        getHandler().post(refreshRunnable);

        // A hold or a trip with no problem shows the plain report text and posts TripHoldEvent or
        // TripStartedEvent.
        if (holding || !hasProblem) {
            // The tag and text are reset only when no countdown is running, so a countdown already
            // under way keeps counting.
            if (problemCountdownRunnable == null) {
                views.txtHasProblem.setTag(0);
                views.txtHasProblem.setText(R.string.has_problem_and_report);
            }
            if (holding) {
                EventBus.getDefault().post(new TripHoldEvent());
            } else {
                EventBus.getDefault().post(new TripStartedEvent());
            }
        } else {
            // Otherwise a 60-step countdown shows on the report button. Any earlier run is removed
            // from the handler and the tag is reset to 60.
            if (problemCountdownRunnable == null) {
                problemCountdownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick shows the tag value and stores one less. For example, 60, 59
                        // down to 1 are shown one second apart; at 0 the plain text returns and
                        // the runnable is dropped, so the next problem trip creates a new one.
                        int tag = AppUtils.parseInt(String.valueOf(views.txtHasProblem.getTag()));
                        if (tag == 0) {
                            views.txtHasProblem.setText(R.string.has_problem_and_report);
                            problemCountdownRunnable = null;
                        } else {
                            views.txtHasProblem.setText(
                                    AppUtils.formatString(context, R.string.format_has_problem_and_report, tag));
                            views.txtHasProblem.setTag(tag - 1);
                            getHandler().postDelayed(problemCountdownRunnable, 1000);
                        }
                    }
                };
            } else {
                getHandler().removeCallbacks(problemCountdownRunnable);
            }
            views.txtHasProblem.setTag(60);
            getHandler().post(problemCountdownRunnable);
            EventBus.getDefault().post(new TripStartedEvent());
        }

        // With a lock number present, the presenter's scan-code path is called with false.
        String lockNo = order.getLockNo();
        if (!TextUtils.isEmpty(lockNo)) {
            orderPresenter.unlockByScanCode(lockNo, false);
        }
    }

    /**
     * Success refreshes the order state. A failure with code 1120 asks for confirmation in a
     * dialog that cannot be cancelled; any other failure shows a toast and clears the pending
     * lock.
     */
    @Override
    public void showLockResult(boolean success, String errorInfo, int errorCode) {
        if (success) {
            orderPresenter.refreshState(false);
        } else {
            hideLoading2();
            if (errorCode == 1120) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext2());
                builder.setTitle(R.string.back_bike_info);
                builder.setMessage(errorInfo);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holdBike = null;
                        dialog.dismiss();
                    }
                });
                // OK refreshes with true and leaves holdBike set, while Cancel clears it.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        orderPresenter.refreshState(true);
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            } else {
                ToastUtils.show(getContext2(), errorInfo, Toast.LENGTH_SHORT);
                holdBike = null;
            }
        }
    }

    /**
     * Handles the reply to a remote lock or hold request. It also records a Hold or Lock analytics
     * event with a Remote or Failure action.
     */
    @Override
    public void showOrderInfo(boolean success, String info, int resultCode, boolean hold, OrderInfo orderInfo) {
        hideLoading2();
        Context context = getContext2();
        String eventId;
        String action;
        if (success) {
            // Without order info, a remote-lock dialog is kept in views.callback until
            // showHoldState or hideLoading completes it. With order info, the result is handled at
            // once like a lock push.
            if (orderInfo == null) {
                views.callback = RemoteLockDialog.create(getActivity(), hold);
            } else {
                PushEvent event = PushEvent.newLockBikeEvent(orderInfo);
                tripPresenter.onHoldPush(event);
            }

            if (hold) {
                eventId = "XYBHoldBike";
                action = "XYBHoldBike_Remote";
            } else {
                eventId = "XYBLockBike";
                action = "XYBLockBike_Remote";
            }
        } else {
            ToastUtils.show(context, info, Toast.LENGTH_SHORT);
            if (hold) {
                eventId = "XYBHoldBike";
                action = "XYBHoldBike_Failure";
            } else {
                eventId = "XYBLockBike";
                action = "XYBLockBike_Failure";
            }
        }
        MobclickAgent.onEvent(context, eventId, action);
    }

   /**
    * Handles the reply to a remote unlock or unhold. On success, an unlock dialog is kept in
    * views.listener for showHoldState to finish, and the Bluetooth service is told the bike was
    * unlocked remotely.
    */
   @Override
    public void showDepositInfo(boolean success, String info, int errorLevel, boolean hold, String occupyId, DepositInfo depositInfo) {
        hideLoading2();
        Context context = getContext2();
        String eventId;
        String action;
        if (success) {
            views.listener = UnlockDialog.create(getActivity(), hold);
            BluetoothService.start(getContext2(), AppConstants.BluetoothCommand.RemoteUnlocked);
            if (hold) {
                eventId = "XYBUnholdBike";
                action = "XYBUnholdBike_Remote";
            } else {
                eventId = "XYBScanUnlock";
                action = "XYBScanUnlock_Success";
            }
        } else {
            ToastUtils.show(context, info, Toast.LENGTH_SHORT);
            if (hold) {
                eventId = "XYBUnholdBike";
                action = "XYBUnholdBike_Failure";
            } else {
                // Only a failed scan unlock, not an unhold, passes the error level, occupy id and
                // deposit info on to the shared result handling.
                BikeUtils.handleResultCode(getActivity(), errorLevel, occupyId, depositInfo);
                eventId = "XYBScanUnlock";
                action = "XYBScanUnlock_Failure";
            }
        }
        MobclickAgent.onEvent(context, eventId, action);
    }

    @Override
    public Context getContext2() {
        return this.getContext();
    }

    @Override
    public boolean isUnavailable() {

        // The result is true when the fragment is detached or its activity is gone or finishing.
        Activity activity = getActivity();
        return isDetached() || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Shows the trip-finish dialog once; when it finishes, the red packet flow is shown.
     */
    @Override
    public void showRestartHint() {
        TripFinishDialog.showOnce(getActivity(), this, new TripFinishDialog.OnFinishCallback() {
            @Override
            public void onFinish() {
                tripPresenter.showRedPacket();
            }
        }, false);
    }

    /**
     * Refreshes the riding time and distance from the current order, and does nothing when there
     * is none.
     */
    @Override
    public void hideProgress() {
        Context context = getContext2();
        OrderInfo order = AppDataCache.getCurrentOrder(context);
        if (order != null) {
            LogUtil.debug(TAG, "Call method fillRidingView.");
            long now = System.currentTimeMillis();
            long startMillis = AppUtils.parseDate(AppConstants.DATE_FORMAT, order.getStartTime());
            if (startMillis > 0) {
                // Elapsed milliseconds are first divided into whole seconds, then rounded up to
                // minutes with a floor of 1. For example, 90500 ms gives 90 s, 1.5, and 2 minutes;
                // 20 s gives 1. An unparsed start time, 0 or less, leaves the label unchanged.
                int minutes = (int) Math.max(1, Math.ceil((now - startMillis) / 1000 / 60.0F));
                views.txtRidingTime.setText(
                        AppUtils.formatString(context, R.string.format_big_small_minute, minutes));
            }

            int tripDistance = BikeUtils.calculateTripDistance(AppDataCache.getTrips(context));
            // Below 10000 m the distance is shown in metres. From there on it is shown in
            // kilometres with the shared decimal format, so 12345 m is formatted from 12.345.
            if (tripDistance < 10000) {
                views.txtRidingDistance.setText(
                        AppUtils.formatString(context, R.string.format_big_small_metre, tripDistance));
            } else {
                String distanceKilometre = AppConstants.decimalFormat.format((float) tripDistance / 1000);
                views.txtRidingDistance.setText(
                        AppUtils.formatString(context, R.string.format_big_small_kilometre, distanceKilometre));
            }
        }
    }

    /**
     * Returns the panel to its idle state. It closes the remote-lock dialog, stops the problem
     * countdown, clears the pending lock and the scan flags, and shows the unlock buttons. Several
     * flows call it before starting.
     */
    @Override
    public void hideLoading() {
        if (views.callback != null) {
            views.callback.complete();
            views.callback = null;
        }
        if (problemCountdownRunnable != null) {
            getHandler().removeCallbacks(problemCountdownRunnable);
            problemCountdownRunnable = null;
        }
        holdBike = null;
        hideScanOverlay();
        AppUtils.setViewVisibility(views.findBikeInfoView, View.GONE);
        AppUtils.setViewVisibility(views.ridingInfoView, View.GONE);
        AppUtils.setViewVisibility(views.unlockButtonParent, View.VISIBLE);
        AppUtils.setViewVisibility(views.btnLockAndBack, View.GONE);
        // The report button is made INVISIBLE, not GONE, so it keeps its space.
        AppUtils.setViewVisibility(views.txtHasProblem, View.INVISIBLE);
        views.txtFencesHint.setText(BikeUtils.formatFenceHint(views.txtFencesHint, false));
        views.fencesHintView.setBackgroundColor(Color.TRANSPARENT);
        updateTopInfoLayout();

        // The rest of the screen is told to reset as well.
        EventBus.getDefault().post(new RestoreToInitialEvent());
    }

    /**
     * Check to see if can intercept back press.
     */
    public boolean handleBackPress() {
        // Back is consumed only while the scan overlay is visible, and it cancels the scan the
        // same way the cancel button does.
        if (views.scaningView.getVisibility() == View.VISIBLE) {
            cancelBleScan();
            return true;
        }
        return false;
    }

    /**
     * Take a bitmap of the trip content view.
     */
    public Bitmap captureTripView() {
        return ResourceUtils.captureView(views.tripContentView, 0, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1004 is the request code passed to QRCodeScanActivity from the btnScan click. Other
            // result codes are ignored.
            case 1004:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String content = QRCodeScanActivity.getScannedContent(data);
                        tripPresenter.unlockByScanCode(content);
                        break;
                    case Activity.RESULT_CANCELED:
                        MobclickAgent.onEvent(getContext2(), "XYBScanUnlock", "XYBScanUnlock_Cancel");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A bike that can be unlocked shows the price overlay, with no bike info and the lock MAC as
     * the Bluetooth value. Otherwise the panel is reset and a low-battery toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryInfoGotEvent(BatteryInfoGotEvent event) {
        if (event.canUnlock()) {
            showBleScanning(event.getPriceInfo(), event.getAvailableDistance(), null, event.getLockMac());
            MobclickAgent.onEvent(getContext2(), "XYBBluetoothUnlock", "XYBBluetoothUnlock_Confirm");
        } else {
            hideLoading();
            ToastUtils.show(getContext2(), R.string.low_battery_can_not_use, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBikeFencesChangedEvent(BikeFencesChangedEvent event) {
        updateTopInfoLayout();
    }

    /**
     * An occupied bike closes the overlay and the loading view before the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBikeOccupiedEvent(BikeOccupiedEvent event) {
        hideScanOverlay();
        hideLoading2();
        ToastUtils.show(getContext2(), R.string.bike_occupied_hint, Toast.LENGTH_SHORT);
    }

    /**
     * Handles a Bluetooth error by the first matching case: a pending lock, then holding, then a
     * scan or load in progress while not riding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onBleIOErrorEvent(BleIOErrorEvent event) {
        LogUtil.debug(TAG, "Call method onBleIOErrorEvent, errorType=" + event.getType());
        Context context = getContext2();
        CyouApplication application = CyouApplication.getInstance();
        // A pending lock is reported as a lock failure, carrying its hold or return flag; the flag
        // is cleared afterwards so the failure is reported once.
        if (holdBike != null) {
            LogUtil.debug(TAG, "Bluetooth IO error when remote lock, errorType=" + event.getType() + ", holdBike=" + holdBike);
            OrderInfo info = AppDataCache.getCurrentOrder(context);
            String lockNo = info.getLockNo();
            int tripDistance = BikeUtils.calculateTripDistance(AppDataCache.getTrips(context));
            orderPresenter.showLockFailure(lockNo, tripDistance, holdBike);
            holdBike = null;
        } else if (application.isHolding()) {
            LogUtil.debug(TAG, "Remote reunlock when bluetooth IO error, errorType=" + event.getType());
            remoteUnhold();
        } else if (!application.isRiding() && (bleScanning || loading)) {
            CharSequence text;
            if (bleScanning) {
                MobclickAgent.onEvent(
                        context, "XYBBluetoothUnlock", "XYBBluetoothUnlock_BluetoothError");
            }
            hideLoading();
            hideLoading2();
            BleIOErrorEvent.ErrorType errorType = event.getType();
            switch (errorType) {
                case Timeout:
                    text = ResourceUtils.getString(context, R.string.scan_bike_timeout);
                    break;
                default:
                    text = AppUtils.formatString(context, R.string.format_unlock_fail_with_code, errorType.getCode());
                    break;
            }
            ToastUtils.show(getContext2(), text, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleTooFarEvent(BleTooFarEvent event) {
        showScanState(ScanState.NeedNearer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleWillUnlockEvent(BleWillUnlockEvent event) {
        showScanState(ScanState.WillUnlock);
    }

    /**
     * Checked means collapsed, so the visible card is animated to the opposite state. The
     * find-bike card reuses its XBox tag from showFindBikeInfo as the fastConnect flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btnExpandCollapse:
                if (views.findBikeInfoView.getVisibility() == View.VISIBLE) {
                    animateFindBikeInfo(!isChecked, true, views.findBikeInfoView.getTag() != null);
                } else if (views.ridingInfoView.getVisibility() == View.VISIBLE) {
                    OrderInfo info = AppDataCache.getCurrentOrder(getContext());
                    animateRidingInfo(!isChecked, true, info.isHolding());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the walk path also resets the trip panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearWalkPathEvent(ClearWalkPathEvent event) {
        hideLoading();
    }

    /**
     * Ignores clicks once the fragment has no activity, since every branch needs one.
     */
    @OnClick
    public void onClick(View view) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnAction:
                // The action dialog is opened once and shown again on later taps.
                if (actionDialog == null) {
                    actionDialog = TripActionDialog.open(activity);
                } else {
                    actionDialog.showDialog();
                }
                break;
            case R.id.btnBle:
                // Bluetooth unlock needs deposit and authentication plus all preconditions.
                // Bluetooth support, the enabled state and a known location are then checked in
                // that order, each with its own hint.
                if (BikeUtils.checkDepositAndAuth(activity) &&
                        BikeUtils.checkPreconditions(activity, true, true, true)) {
                    final Context context = getContext2();
                    // enableBluetooth is called before the support check, and its result stands
                    // for whether Bluetooth is on.
                    final boolean bluetoothEnable = CyouApplication.getInstance().getBluetooth().enableBluetooth();
                    if (!BluetoothUtil.isBluetoothSupported(context)) {
                        ToastUtils.show(context, R.string.bluetooth_too_low, Toast.LENGTH_SHORT);
                    } else if (!bluetoothEnable) {
                        BluetoothDisabledHintActivity.start(activity);
                    } else if (AppDataCache.getLocation() == null) {
                        ToastUtils.show(context, R.string.current_location_not_got, Toast.LENGTH_SHORT);
                    } else {
                        final Context runContext = context;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                startBleScan();
                                // bleScanning is set after startBleScan, because startBleScan
                                // resets it through hideLoading.
                                bleScanning = true;
                                BluetoothService.start(runContext, AppConstants.BluetoothCommand.Scan);
                                MobclickAgent.onEvent(runContext, "XYBBluetoothUnlock",
                                        "XYBBluetoothUnlock_Start");
                            }
                        };
                        // The scan starts at once only when checkBluetoothEnabled returns true.
                        if (tripPresenter.checkBluetoothEnabled(context, R.string.gps_warning_for_unlock)) {
                            runnable.run();
                        }
                    }
                }
                break;
            case R.id.btnScan:
                // The panel is reset and the walk path cleared before any check, so a tap that
                // fails a check still leaves the idle view.
                hideLoading();
                EventBus.getDefault().post(new ForceClearWalkPathEvent());
                if (BikeUtils.checkDepositAndAuth(activity) &&
                        BikeUtils.checkPreconditions(activity, true, true, true)) {
                    if (AppDataCache.getLocation() == null) {
                        ToastUtils.show(getContext2(), R.string.no_current_location, Toast.LENGTH_SHORT);
                    } else {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Request code 1004 routes the scan result back to
                                // onActivityResult.
                                QRCodeScanActivity.startFromFragment(
                                        TripFragment.this, 1004, true, true, null);
                                MobclickAgent.onEvent(getContext2(), "XYBScanUnlock", "XYBScanUnlock_Start");
                            }
                        };
                        if (tripPresenter.checkBluetoothEnabled(activity, R.string.gps_warning_for_unlock)) {
                            runnable.run();
                        }
                    }
                }
                break;
            case R.id.btnCancelBle:
                cancelBleScan();
                break;
            case R.id.btnLockAndBack:
                // Lock-and-return needs Bluetooth on. If it is off, enabling is tried, and a toast
                // appears only when that call returns false.
                if (BikeUtils.checkPreconditions(activity, true, true, true)) {
                    CyouApplication application = CyouApplication.getInstance();
                    LiteBluetooth bluetooth = application.getBluetooth();
                    if (bluetooth.isEnabled()) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // false marks a lock-and-return as pending, for onBleIOErrorEvent.
                                holdBike = false;
                                tripPresenter.lockBike(false);
                                MobclickAgent.onEvent(getContext2(), "XYBLockBike", "XYBLockBike_Start");
                            }
                        };
                        if (tripPresenter.checkBluetoothEnabled(activity, R.string.gps_warning_for_back_bike)) {
                            runnable.run();
                        }
                    } else if (!bluetooth.enableBluetooth()) {
                        ToastUtils.show(activity, R.string.please_turn_on_bluetooth, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.btnLockOrUnlock:
                if (BikeUtils.checkPreconditions(activity, true, true, true)) {
                    CyouApplication application = CyouApplication.getInstance();
                    LiteBluetooth bluetooth = application.getBluetooth();
                    if (bluetooth.isEnabled()) {
                        String eventId;
                        String action;
                        // Holding starts an unhold and riding starts a hold. In any other state,
                        // break leaves the switch and no analytics event is sent.
                        if (application.isHolding()) {
                            tripPresenter.unholdBike();
                            eventId = "XYBUnholdBike";
                            action = "XYBUnholdBike_Start";
                        } else if (application.isRiding()) {
                            holdBike = true;
                            tripPresenter.lockBike(true);
                            eventId = "XYBHoldBike";
                            action = "XYBHoldBike_Start";
                        } else {
                            break;
                        }
                        MobclickAgent.onEvent(getContext2(), eventId, action);
                    } else if (!bluetooth.enableBluetooth()) {
                        ToastUtils.show(activity, R.string.please_turn_on_bluetooth, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.txtBikePrice:
                // Uses the bike stored by fillBikeInfo.
                BikeUtils.openPriceList(activity, bikeInfo.getLockNo());
                break;
            case R.id.txtRidingCost:
                OrderInfo currentOrder = AppDataCache.getCurrentOrder(getContext2());
                if (currentOrder == null) {
                    ToastUtils.show(getContext2(), R.string.no_riding_order, Toast.LENGTH_SHORT);
                } else {
                    // A loading view is shown while the order is loaded by its id.
                    showLoadingById(R.string.processing_hint);
                    orderPresenter.loadOrder(currentOrder.getOrderId());
                }
                break;
            case R.id.btnLocation:
                EventBus.getDefault().post(new ForceLocationEvent());
                break;
            case R.id.txtHasProblem:
                if (BikeUtils.checkPreconditions(activity, true, true, true)) {
                    LockProblemReportActivity.start(activity, AppDataCache.getLocation(true));
                }
                break;
            case R.id.btnXBox:
                if (BikeUtils.checkPreconditions(activity, true, true, false)) {
                    RedPacketActivity.start(activity);
                }
                break;
            case R.id.imgXBoxMark:
                // The address is the tag that fillBikeInfo set; the mark is enabled only when that
                // address is non-empty.
                WebViewActivity.start(
                        activity, ResourceUtils.getString(getContext2(), R.string.ride_xbox), String.valueOf(view.getTag()));
                break;
            // Opens the user agreement at the money section, built from the mobile base URL.
            case R.id.btnPriceExplain:
                WebViewActivity.start(
                        activity,
                        ResourceUtils.getString(activity, R.string.user_agreement),
                        AppUtils.formatString("{0}views/app/userAgreement.html", BikeUtils.getMobileBaseUrl(activity)).toString()+"#money");
                break;
            default:
                break;
        }
    }

    /**
     * A forced trip end is passed straight to the event handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceFinishTripEvent(ForceFinishTripEvent event) {
        tripPresenter.onForceFinishTrip(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLoadUserInfoEvent(ForceLoadUserInfoEvent event) {
        // Only reloads started by a scan unlock or a remote lock show loading and wait for
        // onUserInfoGotEvent. Other sources, such as payment and resume, stay silent.
        switch (event.getFrom()) {
            case ScanUnlock:
            case RemoteLock:
                waitingUserInfo = true;
                showLoadingById(R.string.processing_hint);
                break;
            default:
                break;
        }
    }

    /**
     * Uploading the order trail clears the hold-lock setting on the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceUploadOrderTrailEvent(ForceUploadOrderTrailEvent event) {
        orderPresenter.setHoldLock(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotifyEvent(LockNotifyEvent event) {
        // isLoading is read before hideLoading2 clears it; the failure toast is only shown if a
        // request was really waiting.
        boolean loading = isLoading();
        // A lock notification ends any pending lock request.
        holdBike = null;
        hideLoading2();
        if (!event.isHideLoadingOnly()) {
            boolean holding = event.isHolding();
            OrderInfo order = AppDataCache.getCurrentOrder(getContext2());
            // When not holding, or with no current order, the panel is reset and the hold-lock
            // setting is turned on. The handler is still given the event whenever an order exists.
            if (!holding || order == null) {
                hideLoading();
                orderPresenter.setHoldLock(true);
            }
            if (order != null) {
                tripPresenter.onLockNotify(event, order);
            }
        } else if (loading && !event.isSuccess()) {
            ToastUtils.show(getContext2(), event.getErrorInfo(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A reading in range reports a lock failure as a return, not a hold. Out of range, the toast
     * depends on whether the lock was found at all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockRssiGotEvent(LockRssiGotEvent event) {
        holdBike = null;
        if (event.isAllowable()) {
            OrderInfo order = AppDataCache.getCurrentOrder(getContext2());
            String lockNo = order.getLockNo();
            int tripDistance = BikeUtils.calculateTripDistance(AppDataCache.getTrips(getContext2()));
            orderPresenter.showLockFailure(lockNo, tripDistance, false);
        } else {
            LogUtil.warn(TAG, "RSSI not allowed, can not back bike, rssi=" + event.getRssi());
            hideLoading2();
            int res = event.isFound() ? R.string.too_far_hint : R.string.too_too_far_hint;
            ToastUtils.show(getContext2(), res, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Logout resets the panel and destroys the Bluetooth connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        hideLoading();
        BluetoothService.start(getContext2(), AppConstants.BluetoothCommand.DestroyBluetooth);
        hideLoading2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaidEvent(PaidEvent event) {
        // Only a successful payment whose id equals the application's payload reloads user info.
        // The source Other means no loading view is shown.
        if (event.isSuccess() && (event.getPayId() == CyouApplication.getInstance().getPayload())) {
            EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Other));
        }
    }

    /**
     * Cancelled requests are ignored. Otherwise the panel is reset, the message is shown and the
     * result code goes to the shared handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreUnlockFailureEvent(PreUnlockFailureEvent event) {
        HttpResponse result = event.getResult();
        if (!result.isCancelled()) {
            hideLoading();
            String info = result.getResultInfo();
            int code = result.getResultCode();
            // An empty message is replaced with the generic error, except for code 1001, which
            // keeps the server text as it is.
            if (code != 1001 && TextUtils.isEmpty(info)) {
                info = ResourceUtils.getString(getContext2(), R.string.unlock_fail_unknown_error);
            }
            ToastUtils.show(getContext2(), info, Toast.LENGTH_SHORT);
            BikeUtils.handleResultCode(getActivity(), code, event.getLockNo(), event.getDepositInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        PushEvent.PushType pushType = event.getPushType();
        // Pushes with no type are ignored. Hold and lock pushes go to the hold handler, and unhold
        // and unlock pushes go to the unlock handler.
        if (pushType == null) {
            return;
        }
        switch (pushType) {
            case HoldBike:
            case LockBike:
                tripPresenter.onHoldPush(event);
                break;
            case UnholdBike:
            case UnlockBike:
                tripPresenter.onUnlockPush(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CyouApplication application = CyouApplication.getInstance();
        // While riding, the Bluetooth connection is restored.
        if (application.isRiding()) {
            BluetoothService.start(getContext2(), AppConstants.BluetoothCommand.RestoreConnection);
        } else if (views.isExpanded) {
            // When not riding, the restart hint is shown only if isExpanded was set since the last
            // resume; the flag is cleared below, so the hint shows once.
            showRestartHint();
        }
        // Returning to the screen with an active order reloads user info, but not on the first
        // resume.
        if (!firstResume && application.hasActiveOrder()) {
            EventBus.getDefault().post(new ForceLoadUserInfoEvent(ForceLoadUserInfoEvent.From.Other));
        }
        views.isExpanded = false;
        firstResume = false;
    }

    /**
     * Fills the found-bike card from the walk info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWalkInfoEvent(ShowWalkInfoEvent event) {
        showFindBikeInfo(event.getBikeInfo(), event.getXBoxInfo(), event.getLocationInfo(), event.getDistance());
    }

    /**
     * An unfinished order restores the riding card with no problem countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnfinishedOrderFoundEvent(UnfinishedOrderFoundEvent event) {
        showHoldState(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockNotifyEvent(UnlockNotifyEvent event) {
        hideLoading2();
        Context context = getContext2();
        if (event.isSuccess()) {
            tripPresenter.onUnlockNotify(event);
        } else {
            // A failed unlock destroys the Bluetooth connection; if it was an unhold, the remote
            // unlock is tried next.
            BluetoothService.start(context, AppConstants.BluetoothCommand.DestroyBluetooth);
            if (event.isUnhold()) {
                remoteUnhold();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoGotEvent(UserInfoGotEvent event) {
        // Events that arrive with no wait pending are ignored, so only the waiting flow hides
        // loading or shows the failure toast.
        if (waitingUserInfo) {
            waitingUserInfo = false;
            hideLoading2();
            if (!event.isSuccess()) {
                ToastUtils.show(getContext2(), R.string.get_order_state_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Stages shown by the scan overlay, from searching through asking the user to move closer to
     * about to unlock.
     */
    private enum ScanState {
        Searching, NeedNearer, WillUnlock
    }
}
