/*
 * Declares the two sides of the ride screen's view–presenter pair. TripView shows loading states,
 * bike, fee, deposit, order, lock and hold results, and TripPresenter carries out refresh, order
 * lookup, unlock, lock and hold actions. TripView is a ContextHolder parameterized by the
 * presenter, and TripPresenter is a ValueSupplier of the view, whose get() TripEventHandler uses
 * to reach the view.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetOrderFeeInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

public interface TripContract {
    /**
     * 骑行页面的界面.
     */
    interface TripView extends ContextHolder<TripPresenter> {
        /**
         * Shows loading.
         */
        void showLoadingById(int message);

        void hideProgress();

        /**
         * Hides loading.
         */
        void hideLoading2();

        void hideLoading();

        /**
         * 显示车辆信息
         */
        void showBikeInfo(BikeInfo bikeInfo, XBoxInfo xBoxInfo, String bluetoothAddress, boolean fromBinding);

        /**
         * 显示计费信息
         *
         * @param bluetooth  蓝牙地址
         * @param fullResult 费用信息结果
         */
        void showFeeInfo(String bluetooth, GetOrderFeeInfoResult fullResult);

        void showDepositInfo(boolean isLastSuccess, String failMessage, int failRes, boolean hasOrder, String message, DepositInfo deposit);

        void showOrderInfo(boolean isOrderSuccess, String failMessage, int failRes, boolean isRestartApp, OrderInfo order);

        void showLockResult(boolean isOrderSuccess, String failMessage, int failRes);

        /**
         * TripEventHandler passes false after a hold lock notice or an unhold, and true after a
         * fresh unlock.
         */
        void showHoldState(boolean isUnholdStage);

        /**
         * TripEventHandler calls this only after a final lock that goes on to the hint and only
         * while isResumed() is true; otherwise it sets the views expanded instead.
         */
        void showRestartHint();

        boolean isResumed();
    }

    /**
     * 骑行页面的控制器.
     */
    interface TripPresenter extends ValueSupplier<TripView> {
        /**
         * 刷新页面状态.
         */
        void refreshState(boolean fromStart);

        /**
         * 查询订单.
         *
         * @param orderId 订单编号
         */
        void loadOrder(long orderId);

        /**
         * TripEventHandler.unlockBike calls this with fromBluetooth false once bike info is known.
         */
        void unlockByLockNo(String lockNo, boolean fromBluetooth);

        /**
         * The scan path passes the bike id taken from the QR code and always sets tryRelock to
         * true.
         */
        void unlockByScanCode(String deviceNo, boolean tryRelock);

        /**
         * Only the final lock goes through here; a hold lock is sent to BluetoothService directly
         * by TripEventHandler.
         */
        void lockByBluetooth(String bluetoothAddress);

        /**
         * 显示锁车失败提示.
         */
        void showLockFailure(String failMessage, int failRes, boolean fromBluetooth);

        /**
         * 设置是临时锁车还是最终锁车.
         *
         * @param isHoldLock 是否临时锁车
         */
        void setHoldLock(boolean isHoldLock);

        /**
         * 基于开锁推送结果，转换成订单.
         */
        OrderInfo toOrderInfo(UnlockBikeNotifyResult orderInfo);
    }
}
