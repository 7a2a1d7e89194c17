/*
 * Runs the ride screen's event logic for the presenter. User actions (unlock, scan, lock, hold,
 * unhold) become presenter calls or BluetoothService commands. Server pushes and notify events
 * update the current order cached in AppDataCache, then the view. The push handlers re-post
 * EventBus events of the types that onUnlockNotify and onForceFinishTrip accept. The view,
 * presenter and shared TripViews are fixed at construction. onForceFinishTrip, onLockNotify and
 * onHoldPush are synchronized on this instance, so these three never run at the same time.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.event.LockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnlockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.http.LockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.redpacket.RedPacketDialog;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.umeng.analytics.MobclickAgent;

import android.support.v7.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

class TripEventHandler {
    private static final String TAG = "TripEventHandler";

    /**
     * Taken once from presenter.get() in the constructor and not re-read afterwards.
     */
    private TripContract.TripView view;
    private TripContract.TripPresenter presenter;
    /**
     * Shared screen state: batteryFragment supplies the bike being unlocked, and listener and
     * callback hold the open unlock and lock dialogs that the push handlers complete and clear.
     */
    private TripViews views;

    TripEventHandler(TripContract.TripPresenter presenter, TripViews views) {
        this.presenter = presenter;
        this.view = presenter.get();
        this.views = views;
    }

    void unlockBike() {
        view.showLoadingById(R.string.processing_hint);
        BikeInfo bikeInfo = views.batteryFragment.getBikeInfo();
        // Before bike info is loaded, the unlock goes over Bluetooth to the lock's MAC. After
        // that, the presenter unlocks by lock number with fromBluetooth false. The loading hint is
        // shown in both cases.
        if (bikeInfo == null) {
            BluetoothService.start(view.getContext2(), AppConstants.BluetoothCommand.Unlock, views.batteryFragment.getLockMac());
        } else {
            presenter.unlockByLockNo(bikeInfo.getLockNo(), false);
        }
    }

    void restoreConnection(final Handler handler, final Runnable runnable) {
        CyouApplication app = CyouApplication.getInstance();
        // Acts only while an order is active: it hides progress and schedules the runnable 10
        // seconds later. The Bluetooth link is restored only when riding, not when holding. With
        // no active order nothing is scheduled.
        if (app.hasActiveOrder()) { // 有订单
            view.hideProgress();
            handler.postDelayed(runnable, 10000); // 10秒后执行
            if (app.isRiding()) { // 行驶中
                // 恢复蓝牙连接
                BluetoothService.start(view.getContext2(), AppConstants.BluetoothCommand.RestoreConnection);
            }
        }
    }

    /**
     * 处理从后台拉到订单状态后的强锁事件.
     */
    synchronized void onForceFinishTrip(ForceFinishTripEvent event) {
        Context context = view.getContext2();
        OrderInfo orderInServer = event.getOrder();
        OrderInfo orderInDb = AppDataCache.getCurrentOrder(context);
        // An event that arrives after the cached order has ended or been cleared does nothing.
        if (orderInDb == null || !orderInDb.isRidingOrHolding()) {
            return;
        }
        boolean isHold = event.isHoldBike();

        // The lock-fail mark is set on the cached copy and is saved below only when the server
        // sent an order.
        if (event.isLockFail()) { // 锁车失败时
            orderInDb.setLockFail(true); // 标记
        }
        AppConstants.BluetoothCommand cmd;
        // With a server order, the cached order is updated from it and a NoCache command is used.
        // Without one, the plain Force command is used. A hold records the device's current
        // location and keeps the fees. A final lock records the server's end point and copies end
        // time and fees.
        if (orderInServer != null) {
            if (isHold) {
                AppDataCache.recordLocation(context, AppDataCache.getLocation()); // 记录当前位置
            } else {
                AppDataCache.recordLocation(context, new LatLng(orderInServer.getEndLat(), orderInServer.getEndLng())); // 记录结束位置
                orderInDb.setEndTime(orderInServer.getEndTime());
                orderInDb.setActualFee(orderInServer.getActualFee());
                orderInDb.setRealPayFee(orderInServer.getRealPayFee());
                orderInDb.setPunishFee(orderInServer.getPunishFee());
            }
            // End point and distance are copied for both hold and finish.
            orderInDb.setEndLat(orderInServer.getEndLat()); // 更新结束位置
            orderInDb.setEndLng(orderInServer.getEndLng());
            orderInDb.updateDistance(orderInServer.getDistance()); // 更新距离
            AppDataCache.setCurrentOrder(context, orderInDb); // 保存订单
            cmd = isHold ? AppConstants.BluetoothCommand.ForceHoldNoCache : AppConstants.BluetoothCommand.ForceFinishNoCache;
        } else {
            cmd = isHold ? AppConstants.BluetoothCommand.ForceHold : AppConstants.BluetoothCommand.ForceFinish;
        }

        BluetoothService.start(context, cmd);
    }

    /**
     * 处理后台锁车通知.
     */
    synchronized void onLockNotify(LockNotifyEvent event, OrderInfo orderInDb) {
        Context context = view.getContext2();
        LockBikeNotifyResult orderInfo = event.getData();
        boolean isHold = event.isHolding();
        if (orderInfo != null) {
            // Only a final lock copies fees, start point and times; a hold updates just the end
            // point and distance.
            if (!isHold) {
                orderInDb.setActualFee(orderInfo.getActualFee());
                orderInDb.setRealPayFee(orderInfo.getRealPayFee());
                orderInDb.setPunishFee(orderInfo.getPunishFee());
                orderInDb.setStartLat(orderInfo.getStartLat());
                orderInDb.setStartLng(orderInfo.getStartLng());
                orderInDb.setStartTime(orderInfo.getStartTime());
                orderInDb.setEndTime(orderInfo.getEndTime());
            }
            orderInDb.setEndLat(orderInfo.getEndLat());
            orderInDb.setEndLng(orderInfo.getEndLng());
            orderInDb.updateDistance(orderInfo.getDistance());
        }
        AppDataCache.setCurrentOrder(context, orderInDb); // 更新骑行信息

        boolean goNext = false;

        if (isHold) {
            view.showHoldState(false); // 显示挂起，则显示取消挂起按钮
        } else {
            // 非临时锁车时，保存运维板信息
            if (!orderInDb.isLockFail()) {
                XBoxInfo xBoxInfo = orderInfo == null ? null : orderInfo.getXbox();
                if (xBoxInfo != null) {
                    xBoxInfo.setOrderId(orderInDb.getOrderId());
                    AppDataCache.saveXBox(xBoxInfo);
                }
                goNext = true;
            } else { // 锁车失败了
                // After a failed lock, the hint still follows only when the balance is negative in
                // test mode. For example, a balance of -5 in test mode goes on, but -5 outside
                // test mode, 0, or null does not.
                Integer balance = AppDataCache.getBalance(context);
                if (balance != null && balance < 0 && CyouApplication.getInstance().isTestMode()) {
                    goNext = true;
                }
            }

            if (goNext) {
                if (view.isResumed()) {
                    view.showRestartHint();
                } else { // 不在前台，则下次显示时要弹出
                    views.isExpanded = true; // 展开页面
                }
            }
            // Every final lock clears the current order, whether or not the hint was shown; a hold
            // keeps it.
            AppDataCache.setCurrentOrder(context, (OrderInfo) null); // 清空正在进行的订单
        }
    }

    /**
     * 处理后台的开锁挂起推送.
     */
    void onUnlockPush(PushEvent event) {
        PushEvent.PushType type = event.getPushType();
        boolean isUnlock = type == PushEvent.PushType.UnlockBike; // 解锁时
        boolean isUnhold = type == PushEvent.PushType.UnholdBike; // 取消挂起时
        CyouApplication application = CyouApplication.getInstance();
        // && binds tighter than ||, so this reads (no active order and UnlockBike) or (holding and
        // UnholdBike). An UnlockBike push during a ride is ignored.
        if (!application.hasActiveOrder() && isUnlock || application.isHolding() && isUnhold) {
            view.hideLoading2(); // 隐藏可能存在的加载提示框
            OrderInfo orderInServer = event.getOrder();

            // An orderId of 0 means the push carried no order; then no lock number is found and
            // nothing is posted.
            long orderId = orderInServer == null ? 0 : orderInServer.getOrderId();
            OrderInfo orderInDb = null;
            if (orderId > 0) {
                orderInDb = AppDataCache.queryOrder(orderId);
            }

            String lockNo = null;
            String bluetooth = null;
            if (orderId > 0) {
                // An unlock of an order the app has not stored: the open unlock dialog is
                // completed and cleared. The lock number comes from the bike being unlocked, or
                // from the pushed order when no bike info is held.
                if(orderInDb == null && isUnlock) { // app内未记录订单
                    BikeInfo bikeInfo = views.batteryFragment.getBikeInfo(); // 获得正在开锁的车辆信息
                    if (views.listener != null && views.listener.isShowing()) {
                        views.listener.complete(); // 开锁进行时弹窗提示结束
                        views.listener = null;
                    }
                    if (bikeInfo != null) {
                        lockNo = bikeInfo.getLockNo();
                        bluetooth = bikeInfo.getBluetooth();
                    } else { // bikeInfo为空，则取推送的订单数据
                        lockNo = orderInServer.getLockNo();
                        bluetooth = orderInServer.getBluetooth();
                    }
                } else if (orderInDb != null && isUnhold){ // 取消挂起
                    lockNo = orderInDb.getLockNo();
                    bluetooth = orderInDb.getBluetooth();
                }
            }

            // orderInServer is non-null here because lockNo is only set when orderId > 0.
            if (!TextUtils.isEmpty(lockNo)) {
                UnlockBikeNotifyResult orderInfo = new UnlockBikeNotifyResult();
                orderInfo.setOrderId(orderId);
                orderInfo.setLockNo(lockNo);
                orderInfo.setOrderState(orderInServer.getOrderState());
                orderInfo.setBikeIcon(orderInServer.getBikeIcon());
                // 当作后台的解锁通知发出
                EventBus.getDefault().post(new UnlockNotifyEvent(orderInfo, bluetooth, orderInServer.getDeviceNo(), isUnhold));
            }
        }
    }

    /**
     * 当后台通知开锁、或是app内开锁时.
     *
     * @param event 解锁事件
     */
    void onUnlockNotify(UnlockNotifyEvent event) {
        Context context = view.getContext2();
        UnlockBikeNotifyResult data = event.getData();
        OrderInfo orderInfo;
        // An unhold keeps the cached order, which must exist, and only updates its state. A fresh
        // unlock builds a new order from the data through the presenter.
        if (event.isUnhold()) { // 取消挂起
            orderInfo = AppDataCache.getCurrentOrder(context);
            orderInfo.setOrderState(data.getOrderState());
        } else {
            orderInfo = presenter.toOrderInfo(data);
        }
        AppDataCache.setCurrentOrder(context, orderInfo);
        AppDataCache.recordLocation(context, AppDataCache.getLocation()); // 记录开始地址
        // The panel follows the order's state; only a fresh unlock (not an unhold) starts the
        // countdown for reporting a problem.
        view.showHoldState(!event.isUnhold()); // 清空或显示挂起信息
    }

    /**
     * 更新蓝牙地址
     */
    void updateBluetooth(BikeInfo bikeInfo) {
        Context context = view.getContext2();
        String newBluetooth = bikeInfo.getBluetooth();
        OrderInfo runningOrder = AppDataCache.getCurrentOrder(context);
        // With no running order, the new address is not stored anywhere here.
        if (runningOrder != null) { // 已经在骑行了
            runningOrder.setBluetooth(newBluetooth); // 更新蓝牙地址
            AppDataCache.setCurrentOrder(context, runningOrder);
        }
    }

    void unlockByScanCode(String code) {
        view.hideLoading();
        String bikeId = BikeUtils.extractBikeId(code); // 从二维码中提取编号
        // An unreadable code ends with a toast and an analytics event, and the loading hint hidden
        // above stays hidden.
        if (TextUtils.isEmpty(bikeId)) {
            ToastUtils.show(view.getContext2(), R.string.parse_lock_number_fail, Toast.LENGTH_SHORT); // 解析失败提示
            MobclickAgent.onEvent(view.getContext2(), "XYBScanUnlock", "XYBScanUnlock_CodeError");
            return;
        }
        view.showLoadingById(R.string.processing_hint);
        presenter.unlockByScanCode(bikeId, true); // 发送解锁请求
    }

    void lockBike(boolean isHold) {
        Context context = view.getContext2();
        OrderInfo orderInfo = AppDataCache.getCurrentOrder(context);
        // With no cached order, neither a hold nor a final lock is attempted.
        if (orderInfo == null) {
            ToastUtils.show(context, R.string.unknown_error_and_restart_hint, Toast.LENGTH_SHORT);
            return;
        }
        view.showLoadingById(R.string.processing_hint);

        String bluetooth = orderInfo.getBluetooth();
        // A hold sends the Lock command with a true flag to BluetoothService directly; a final
        // lock goes through the presenter.
        if (isHold) {
            LogUtil.debug(TAG, "Hold bike with bluetooth start.");
            BluetoothService.start(context, AppConstants.BluetoothCommand.Lock, bluetooth, true);
        } else {
            presenter.lockByBluetooth(bluetooth);
        }
    }

    /**
     * 检查蓝牙是否开启，如果没开启，则显示提示框.
     *
     * @return 开启返回true, 未开启返回false
     */
    boolean checkBluetoothEnabled(Context context, int msg) {
        boolean hasOpened = AppUtils.isBluetoothEnabled(context); // 判断蓝牙是否开启
        // The dialog is shown only when Bluetooth is off, and it cannot be cancelled by back or an
        // outside touch. The return value is the state at call time, not the user's later choice.
        if (!hasOpened) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.to_enable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Opens settings from the current top activity rather than from the context
                    // the dialog was built with.
                    AppUtils.openBluetoothSettings(ActivityStack.getCurrentActivity()); // 打开蓝牙
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return hasOpened;
    }

    void unholdBike() {
        Context context = view.getContext2();
        OrderInfo orderInfo = AppDataCache.getCurrentOrder(context);
        if (orderInfo == null) {
            ToastUtils.show(context, R.string.unknown_error_and_restart_hint, Toast.LENGTH_SHORT);
            return;
        }
        view.showLoadingById(R.string.processing_hint);
        String bluetooth = orderInfo.getBluetooth();
        // 直接调用取消挂起
        BluetoothService.start(context, AppConstants.BluetoothCommand.Unhold, bluetooth);
    }

    /**
     * 处理推送的强制锁车.
     */
    synchronized void onHoldPush(PushEvent event) {
        CyouApplication application = CyouApplication.getInstance();
        boolean isHold = event.getPushType() == PushEvent.PushType.HoldBike;
        // Same precedence as in onUnlockPush: riding, or holding and the push is not HoldBike.
        if (application.isRiding() || application.isHolding() && !isHold) {
            // Relies on a current order being cached while riding or holding; its id is used for
            // the xbox and for the match below.
            OrderInfo orderInDb = AppDataCache.getCurrentOrder(view.getContext2());

            // 获得余额
            OrderInfo orderInServer = event.getOrder();
            if (orderInServer != null) {
                Integer balance = orderInServer.getBalance();
                XBoxInfo xBox = orderInServer.getXbox();
                if (xBox != null) { // 保存红包
                    xBox.setOrderId(orderInDb.getOrderId());
                    AppDataCache.saveXBox(xBox);
                }
                if (balance != null) {
                    AppDataCache.setBalance(view.getContext2(), balance);
                }
            }

            // Any open lock dialog is completed and cleared before the trip is forced to finish or
            // hold.
            if (views.callback != null && views.callback.isShowing()) {
                views.callback.complete(); // 结束锁车弹窗
                views.callback = null;
            }
            // Posts when the push has no order or its id matches the cached one. A push for a
            // different order only closes the dialog and stores the balance and xbox.
            if (orderInServer == null || orderInDb.getOrderId() == orderInServer.getOrderId()) {
                EventBus.getDefault().post(new ForceFinishTripEvent(orderInServer, isHold));
            }
        }
    }

    /**
     * 弹出红包窗口.
     */
    void showRedPacket() {
        Context context = view.getContext2();
        OrderInfo orderInfo = AppDataCache.getLatestOrder(context);
        if (orderInfo != null) {
            XBoxInfo xBox = AppDataCache.queryXBox(orderInfo.getOrderId());
            // Marking and saving before showing means each xbox pops up at most once, even if this
            // is called again. The view's context must be an Activity for the cast.
            if (xBox != null && !xBox.isShown()) {
                xBox.setShown(true); // 标记为已弹过窗
                AppDataCache.saveXBox(xBox);
                RedPacketDialog.showRedPacket((Activity) context, xBox); // 展示红包
            }
        }
    }
}
