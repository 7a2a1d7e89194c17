/*
 * Builds a full-screen popup that shows a battery percentage, an assist distance and a warning,
 * with close, swap-bike and force-unlock controls. A constructor inflates the views and registers
 * a receiver for the onSocketBlueTooth broadcast, which stores the isSocket flag. setParentView
 * must supply the anchor before show() builds a new PopupWindow. A click dismisses the popup and
 * then forwards the held BluetoothGatt to the listener. About 30 ms after any dismiss, a timer
 * thread does three things: it keeps or drops the Bluetooth link depending on isSocket,
 * unregisters the receiver, and may launch ScannerUnlockActivity.
 */
package com.zenlanor.xiyou.cyou.f.popwindow;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afun.zxinglib.ScanView.ZXingScannerViewNew;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.activity.ScannerUnlockActivity;
import com.zenlanor.xiyou.cyou.f.utils.BlueToothUtils;
import com.zenlanor.xiyou.cyou.f.utils.DensityUtils;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryInfoPopWindows implements View.OnClickListener {
    private Context mContext;

    private PopupWindow mPopView;
    private TextView mMZhuliDistance; // 助力距离

    private Button mSwapBike; // 换车
    private Button mUnlock; // 强制开锁
    private ImageView mCloseView; // 关闭
    private ZXingScannerViewNew mScanView;
    private TextView mWraing;
    private BatteryInfoClickLIstener mBatteryInfoClickLIstener;
    private BluetoothGatt mBluetoothGatt;
    private View mBatteryInfoView;
    private boolean isStart = false;
    private TextView mMBatteryElecQuan;
    private int flage = 0; //为1时关闭后打开 ScannerUnlockActivity
    /**
     * Anchor view for showAtLocation in intiView. It is null until setParentView is called, so set
     * it before show().
     */
    private LinearLayout LinearLayout;
    private BlueToothUtils mBlueToothUtils;
    private View mActionBar;
    /**
     * Written by the broadcast receiver and read by the dismiss timer thread. A value of 1 keeps
     * the Bluetooth link on the next dismiss, 0 (the default) disconnects it, and any other value
     * does neither.
     */
    private int isSocket;
    /**
     * Ensures unregisterReceiver runs at most once per registration. It is volatile because the
     * timer thread clears it while show() reads it on the calling thread.
     */
    private volatile boolean mReceiverRegistered;


    /**
     * Also replaces any gatt given to a constructor. That same gatt goes to every listener
     * callback and to disconnectBL.
     */
    public void setBatteryInfoClickLIstener(BatteryInfoClickLIstener batteryInfoClickLIstener, BluetoothGatt bluetoothGatt) {
        this.mBatteryInfoClickLIstener = batteryInfoClickLIstener;
        this.mBluetoothGatt = bluetoothGatt;
    }

    /**
     * flage stays 0, so no activity is started after dismiss. The gatt stays null until
     * setBatteryInfoClickLIstener supplies one.
     */
    public BatteryInfoPopWindows(Context mContext) {
        this.mContext = mContext;
        flage = 0;
        init();
    }

    public BatteryInfoPopWindows(Context mContext, BluetoothGatt mBluetoothGatt) {
        this.mContext = mContext;
        this.mBluetoothGatt = mBluetoothGatt;
        flage = 0;
        init();
    }

    /**
     * The only constructor that sets flage to 1, so dismissing this popup launches
     * ScannerUnlockActivity.
     */
    public BatteryInfoPopWindows(Context mContext, BluetoothGatt mBluetoothGatt, ZXingScannerViewNew mScanView) {
        this.mContext = mContext;
        this.mBluetoothGatt = mBluetoothGatt;
        this.mScanView = mScanView;
        flage = 1;
        init();
    }

    /**
     * The receiver is registered here, at construction. show() registers it again only after a
     * dismiss has unregistered it.
     */
    private void init() {
        mBatteryInfoView = View.inflate(mContext,
                R.layout.battery_info, null);
        mWraing = (TextView) mBatteryInfoView.findViewById(R.id.tv_wraing);
        mMBatteryElecQuan = (TextView) mBatteryInfoView.findViewById(R.id.tv_battery);
        mMZhuliDistance = (TextView) mBatteryInfoView.findViewById(R.id.tv_zhuli_distance);
        mSwapBike = (Button) mBatteryInfoView.findViewById(R.id.btn_swap_other_bike);
        mUnlock = (Button) mBatteryInfoView.findViewById(R.id.btn_unlock);
        mCloseView = (ImageView) mBatteryInfoView.findViewById(R.id.iv_close_battery_info_view);
        setText(false);
        registerBoradcastReceiver();
    }

    /**
     * Only true replaces the warning with the geofence text at 15sp. false leaves the layout's
     * text unchanged, which is why init's call changes nothing.
     */
    public void setText(boolean flag) {
        if(flag){
            mWraing.setText("请在限行围栏内使用,超出将承担一定的越界调度费用");
            mWraing.setTextSize(TypedValue.COMPLEX_UNIT_SP , 15);
        }
    }
    public void setBatteryElecQuan(String mBatteryElecQuan) {
        Typeface tf = getTypeFace();
        mMBatteryElecQuan.setTextSize(DensityUtils.dp2px(mContext, 6));
        mMBatteryElecQuan.setTypeface(tf);
        // A percent sign is appended, so callers pass the bare number; for example, "45" is shown
        // as 45%.
        mMBatteryElecQuan.setText(mBatteryElecQuan + "%");
    }

    public boolean isShowing() {
        // False before the first show(), because no PopupWindow exists yet.
        return mPopView != null ? mPopView.isShowing() : false;
    }

    public void setParentView(LinearLayout v) {
        this.LinearLayout = v;
    }

    public void setZhuliDistance(String mZhuliDistance) {
        Typeface tf = getTypeFace();
        mMZhuliDistance.setTextSize(DensityUtils.dp2px(mContext, 6));
        mMZhuliDistance.setTypeface(tf);
        mMZhuliDistance.setText(mZhuliDistance);
    }

    private Typeface getTypeFace() {
        // Loads the font from assets on every call, so each setter call reads the asset again.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "ReductoCondSSK.ttf");
        return typeface;
    }

    private void intiView() {
        // A new PopupWindow is created on every show(). It fills the screen and takes focus, and
        // the ColorDrawable background lets outside touches dismiss it.
        mPopView = new PopupWindow(mBatteryInfoView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopView.setBackgroundDrawable(new ColorDrawable());
        mPopView.setFocusable(true);
        mPopView.setAnimationStyle(R.style.AnimationOfPopWin);
        mPopView.showAtLocation(LinearLayout, Gravity.CENTER, 0, 0);
        LogUtils.i("BlueToothUtils", "showingggggggg");
        // Listeners are attached after showing. Each new PopupWindow gets its own dismiss
        // listener.
        initListener();
    }

    private void initListener() {
        mSwapBike.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss work runs on a Timer thread 30 ms later, so a broadcast that arrives
                // in the meantime still decides isSocket. Cancelling inside the task ends the
                // timer's thread after this single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        LogUtils.i("mPopView消失==", isSocket + "");
                        if (isSocket == 1) {
                            LogUtils.i("mPopView不断开");
                            // Reset so that the next dismiss disconnects unless another broadcast
                            // sets 1 again.
                            isSocket = 0;
                        } else if (isSocket == 0) {
                            disconnectBL();
                            LogUtils.i("mPopView-------断开");
                        }
                        // The receiver is unregistered on every dismiss; show() registers it again.
                        if (mReceiverRegistered) {
                            mReceiverRegistered = false;
                            mContext.unregisterReceiver(mBroadcastReceiver);
                        }
                        if (flage == 1) {
                            Intent intent = new Intent(mContext, ScannerUnlockActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets the launch work when mContext is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }, 30);
            }
        });
    }

    private void resetCamera() {
    }

    /**
     * Stops scanning, then disconnects and closes the gatt if one is held, and finally clears the
     * utility's flag and the static mIsLong. The utility instance is fetched lazily on first use.
     */
    private void disconnectBL() {
        if (mBlueToothUtils == null)
            mBlueToothUtils = BlueToothUtils.getInstance(mContext);
        mBlueToothUtils.stopScanBlueTooth();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        mBlueToothUtils.flag = false;
        BlueToothUtils.mIsLong = false;
    }

    /**
     * Only the onSocketBlueTooth action is handled. A missing extra yields 0, which means the next
     * dismiss will disconnect.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 接收广播
            if ("com.zenlanor.xiyou.cyou.f.activity.MainActivity.onSocketBlueTooth".equals(action)) {
                isSocket = intent.getIntExtra("isSocket", 0);
                LogUtils.i("接受广播===isSocket====", isSocket + "");
            }
        }
    };

    /**
     * Sets mReceiverRegistered so that the dismiss handler knows to unregister.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.zenlanor.xiyou.cyou.f.activity.MainActivity.onSocketBlueTooth");
        // 注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
        mReceiverRegistered = true;
    }

    /**
     * Re-registers only if a previous dismiss unregistered the receiver, then builds and shows a
     * fresh popup. It returns this for chaining.
     */
    public BatteryInfoPopWindows show() {
        if (!mReceiverRegistered)
            registerBoradcastReceiver();
        intiView();
        return this;

    }

    @Override
    public void onClick(View v) {
        // Any click, including the close icon, dismisses first, so the dismiss timer is already
        // scheduled when the listener callback runs.
        if (mPopView != null && mPopView.isShowing())
            mPopView.dismiss();
        // With no listener set, a click only dismisses the popup.
        if (mBatteryInfoClickLIstener != null) {
            switch (v.getId()) {
                case R.id.iv_close_battery_info_view:
                    mBatteryInfoClickLIstener.close(mBluetoothGatt);
                    break;
                case R.id.btn_swap_other_bike:// 换车
                    // Logs an analytics event before forwarding the click. The close icon logs
                    // none.
                    MobclickAgent.onEvent(mContext, "XYBLessElectricityPrompt", "XYBLessElectricityPrompt_ReplaceBike");
                    mBatteryInfoClickLIstener.onSwapOtherBike(mBluetoothGatt);
                    break;
                case R.id.btn_unlock:// 强制开锁
                    MobclickAgent.onEvent(mContext, "XYBLessElectricityPrompt", "XYBLessElectricityPrompt_UnLock");
                    mBatteryInfoClickLIstener.onUnlock(mBluetoothGatt);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Each callback receives the gatt held at click time, which may be null.
     */
    public interface BatteryInfoClickLIstener {
        void close(BluetoothGatt gatt);

        void onSwapOtherBike(BluetoothGatt gatt);

        void onUnlock(BluetoothGatt gatt);
    }


}
