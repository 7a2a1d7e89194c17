/*
 * Runs a Bluetooth Low Energy unlock for a lock through one shared instance: it scans, picks a
 * device, connects over GATT, switches on notifications and then trades encrypted 16-byte commands
 * and replies with the lock. A device is picked in one of two ways. In scan-to-unlock mode it must
 * match the MAC given to setBlueTooth. In close-unlock mode (EnableCloseUnlock(true)) it must have
 * a strong signal and pass a server pre-check first. Replies come in through
 * onCharacteristicChanged, which moves the session on: token request, battery query, unlock
 * command, then lock-state polling until the lock reports closed. The `flag` field guards against
 * double connections, `token` holds the lock's 4 session bytes, and mCellPowerMap/mMap turn a
 * battery voltage into a percentage. isBlueToothEnable must run before scanning, because it is the
 * only place mAdapter is set.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.activity.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.f.activity.MainActivity;
import com.zenlanor.xiyou.cyou.f.activity.RechargeActivity;
import com.zenlanor.xiyou.cyou.f.bean.GeTuiBean;
import com.zenlanor.xiyou.cyou.f.beans.CloseUnLock;
import com.zenlanor.xiyou.cyou.f.beans.UnLockFail;
import com.zenlanor.xiyou.cyou.f.beans.UnlockSuccess;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

/**
 * All scan, connection and session state is kept in instance fields of the single shared object,
 * so callers share one lock session.
 */
public class BlueToothUtils {

    private static final String TAG = BlueToothUtils.class.getSimpleName();
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static BlueToothUtils sBlueToothUtils;
    private BluetoothAdapter mAdapter;
    private BluetoothDevice mDevices;
    /**
     * The live GATT connection, set in connectBlueTooth and set to null on disconnect or low
     * battery. The polling task compares it with its own gatt to know when the connection it
     * belongs to has gone.
     */
    public volatile BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mService;
    private BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic;
    private Context mContext;
    /**
     * Lock service UUID. Notifications arrive on readDataUUID and commands are written to
     * writeDataUUID. 0x2902 is the standard Client Characteristic Configuration descriptor, which
     * must be written to turn notifications on.
     */
    public static final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    private PopupWindow mPopWin;

    private String mAddress;
    private int caozuo;
    private long mStart;
    /**
     * Maps voltage to percentage. Insertion order (descending voltage) is kept by the
     * LinkedHashMap, and the battery lookup walks it backwards on that basis.
     */
    public static HashMap<Double, Double> mMap;
    /**
     * Index 0 holds the voltages and index 1 the percentages, each sorted in descending order by
     * getPowerList.
     */
    public static List<List<Double>> mCellPowerMap;
    /**
     * Makes longDistanceListener fire once per session. It is reset on disconnect, on unlock
     * success and when the lock reports closed.
     */
    public static boolean mIsLong;
    /**
     * Set through setFlag. A value of 1 makes a successful unlock post CloseUnLock; any other
     * value posts UnlockSuccess.
     */
    private int mCloseInt;
    private LatLng mLatLng;
    /**
     * Target MAC in lower-case colon form, compared with scanned addresses in scan-to-unlock mode.
     */
    private String mBlueTooth = "";
    /**
     * Battery threshold from the PreUnlockBike reply, read with Integer.parseInt. A lock reading
     * below it aborts the unlock.
     */
    public static String mCellPowerLine;
    private byte hPowerNum;
    private double mRealValue;
    /**
     * True from the start of a connection attempt until the session ends. While it is set,
     * connectBlueTooth does nothing, so repeated scan hits cannot open a second connection.
     */
    public boolean flag;
    private boolean unlock = false;
    /**
     * Set when the lock reports closed. It ends the polling loop started after a successful
     * unlock.
     */
    private volatile boolean mIsLock = false;
    private OnDistencesListener mOnDistencesListener;
    private SoundPool mSoundPool;

    private BlueToothUtils(Context context) {
        mContext = context;
    }

    /**
     * Lazy double-checked creation. Later calls ignore their context, so the first caller's
     * Context is used for every toast and activity start, and for the casts to MainActivity and
     * Activity.
     */
    public static BlueToothUtils getInstance(Context context) {

        if (sBlueToothUtils == null) {
            synchronized (BlueToothUtils.class) {
                if (sBlueToothUtils == null) {
                    sBlueToothUtils = new BlueToothUtils(context);
                }
            }
        }
        return sBlueToothUtils;
    }

    public void setOnDistencesListener(OnDistencesListener onDistencesListener) {
        mOnDistencesListener = onDistencesListener;
    }

    public void setCloseUnlockLatLng(LatLng latLng) {
        this.mLatLng = latLng;
    }
    public LatLng getCloseUnlockLatlan(){
        return mLatLng;
    }

    public void setFlag(int flag) {
        mCloseInt = flag;
    }

    /**
     * Expects gps[0] to be latitude and gps[1] longitude, matching the LatLng constructor order.
     */
    public void setScanUnlockLatlng(double[] gps) {
        this.mLatLng = new LatLng(gps[0], gps[1]);
    }

    /**
     * Example: "AABBCCDDEEFF" is stored as "aa:bb:cc:dd:ee:ff", the form
     * BluetoothDevice.getAddress() is compared against.
     */
    public void setBlueTooth(String blueTooth) {
        String btoothFormat = getBlueToothFormat(blueTooth);
        mBlueTooth = btoothFormat.toLowerCase();
    }

    /**
     * Puts a colon before every even index after the first, splitting the text into pairs. An odd
     * length leaves a single character at the end, so "ABC" becomes "AB:C".
     */
    private String getBlueToothFormat(String blueTooth) {
        char[] chars = blueTooth.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            if (i > 0 && (i % 2 == 0)) {
                sb.append(":");
            }
            sb.append(chars[i]);
        }
        return sb.toString();
    }

    /**
     * 判断手机是否支持低功耗蓝牙
     *
     * @return
     */
    public boolean isSuppBlueTooth() {
        // Besides returning false, shows a toast when the device lacks BLE support.
        boolean flag = false;
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mContext, "您的手机蓝牙版本过低!", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return
     */
    public boolean isBlueToothEnable() {
        // Also caches the adapter in mAdapter. scanBlueTooth and openBlueTooth use that cached
        // value, so this must be called before them. A null adapter means no Bluetooth hardware
        // and counts as not enabled.
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
        boolean bOpen;
        // 适配器为空表示设备不支持蓝牙
        if (mAdapter == null || !mAdapter.isEnabled()) {
            bOpen = false;
        } else {
            bOpen = true;
        }
        return bOpen;
    }

    /**
     * 请求用户打开蓝牙
     */
    public void openBlueTooth() {
        // Casts the stored context to MainActivity, so it only works when the first context given
        // to getInstance was that activity. The result comes back to that activity's
        // onActivityResult with request code 3.
        if (isSuppBlueTooth() && !mAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            ((MainActivity)mContext).startActivityForResult(enableBtIntent, 3);
        }
    }

    /**
     * 关闭蓝牙
     */
    public void disableBlueTooth() {
        if (isBlueToothEnable()) {
            mAdapter.disable();
        }
    }

    /**
     * 打开蓝牙
     */
    public void enableBlueTooth() {
        if (!isBlueToothEnable()) {
            mAdapter.enable();
        }
    }

    /**
     * true selects close-unlock mode: the scan callback accepts any nearby device with the
     * expected name and runs the server pre-check. false selects scan-to-unlock against
     * mBlueTooth.
     */
    public void EnableCloseUnlock(boolean flag) {
        this.mCloesUnlock = flag;
    }

    /**
     * 开始扫描低功耗蓝牙设备
     */
    public void scanBlueTooth() {
        // Uses the legacy LE scan API with mLeScanCallback. It needs mAdapter to have been set by
        // isBlueToothEnable.
        mAdapter.startLeScan(mLeScanCallback);
    }

    public void stopScanBlueTooth() {
        if (mAdapter != null) {
            mAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Called for every advertisement seen during a scan. It decides which device to connect to,
     * depending on mCloesUnlock.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            LogUtils.i(TAG, "mac = " + device.getAddress());
            // In scan-to-unlock mode, scanning stops as soon as the target address appears, before
            // its name or advertisement data is checked.
            if (!mCloesUnlock && device.getAddress().toLowerCase().equals(mBlueTooth.toLowerCase())) {
                stopScanBlueTooth();
            }
            if (TextUtils.equals(name, "NokeLock")) {
                // Requires the advertisement to start with a length-2 AD structure of type 1
                // (Flags), as the BLE advertising format defines.
                if (scanRecord[0] == 2 && scanRecord[1] == 1) {
                    if (!mCloesUnlock && device.getAddress().toLowerCase().equals(mBlueTooth.toLowerCase())) {
                        LogUtils.i(TAG, "rssi  = " + rssi);
                        LogUtils.i(TAG, "扫码开锁时候扫到的Mac = " + device.getAddress());
                        mDevices = device;
                        SharePreUtil.saveString(mContext, Constant.BLUE_TOOTH, mDevices.getAddress());
                        connectBlueTooth();
                        if (mOnDistencesListener != null && !mIsLong) {
                            mOnDistencesListener.longDistanceListener(rssi);
                            mIsLong = true;
                        }
                    } else if (rssi < 0 && rssi > -50) {
                        if (mCloesUnlock) {
                            LogUtils.i(TAG, "rssi = " + rssi);
                            mAddress = device.getAddress();
                            LogUtils.i(TAG, "mAddress = " + mAddress);
                            //先调用preUnlockBike这个接口
                            LogUtils.i(TAG, "开始检查用户状态");
                            // The server expects the MAC without colons and in lower case, for
                            // example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
                            String blueToo = stringArr2String(mAddress.split(":"));
                            getUserAccountState(blueToo, device);
                            if (mOnDistencesListener != null && !mIsLong) {
                                mOnDistencesListener.longDistanceListener(rssi);
                                mIsLong = true;
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Joins the parts with nothing between them and lower-cases the result. It is used to send
     * MACs to the server without colons.
     */
    private String stringArr2String(String[] split) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
        }
        return sb.toString().toLowerCase();
    }

    /**
     *
     * @param blueToo
     * 异常码信息：
     1021：没有交押金
     1006：余额不足
     1001：登陆失效,需要重新登录
       * @param device
     */
    private void getUserAccountState(String blueToo, final BluetoothDevice device) {
        // Sends PreUnlockBike with the saved login token and the colon-free MAC. Only code 0 loads
        // the battery table and starts the connection; the listed error codes show a toast or open
        // a payment screen, and network failures are ignored.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.METHOD, "PreUnlockBike");
        hashMap.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(mContext, Constant.TOKEN, "");
        hashMap.put(Constant.TOKEN, token);
        hashMap.put(Constant.BLUE_TOOTH, blueToo);
        requestManager.requestAsyn("", 2, hashMap, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i(TAG, "开锁之前调用preUnlockBike接口返回的数据===> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int i1 = Integer.parseInt(jsonObject.getString("code").toString());
                    if (i1 == 1021) {
                        Toast.makeText(mContext, "您还没有交纳押金", 0).show();
                        Intent intent1 = new Intent(mContext, DepositRechargeActivity.class);
                        intent1.putExtra("tag","blue");
                        intent1.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else if (i1 == 1006) {
                        Toast.makeText(mContext, "您的余额不足了,请充值", 0).show();
                        Intent intent1 = new Intent(mContext, RechargeActivity.class);
                        intent1.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else if (i1 == 1001) {
                        LogUtils.i(TAG, "1.是不是正式环境和测试环境切换出的问题,或者是token过期需要重新登录");
                        Toast.makeText(MyApplication.getApp(), "登录失效,请在侧拉菜单退出重新登录", 0).show();
                    } else if (i1 == 0) {
                        // Must be stored before any battery reply arrives, because the battery
                        // branch parses it for the low-battery check.
                        mCellPowerLine = jsonObject.getString("cellPowerLine");
                        String outputCellPower = jsonObject.getString("fullDistance");
                        if (!TextUtils.isEmpty(outputCellPower)) {
                            SharePreUtil.saveString(mContext, "fullDistance", outputCellPower);
                        }
                        mCellPowerMap = getPowerList(jsonObject);
                        if (mMap == null) {
                            mMap = new LinkedHashMap<Double, Double>();
                        }
                        mMap.clear();
                        // Pairs the lists by position. Both are sorted separately in descending
                        // order, so the i-th highest voltage goes with the i-th highest
                        // percentage. Example: {"4.2V":"100","3.6V":"0"} gives the entries 4.2→100
                        // and 3.6→0, in that order.
                        for (int i2 = 0; i2 < mCellPowerMap.get(0).size(); i2++) {
                            mMap.put(mCellPowerMap.get(0).get(i2), mCellPowerMap.get(1).get(i2));
                        }

                        LogUtils.i(TAG, "用户满足靠近开锁的条件");
                        mDevices = device;
                        // Scanning stops before connecting so that further advertisements from
                        // this device do not trigger more pre-checks.
                        stopScanBlueTooth();
                        connectBlueTooth();

                    } else if (i1 == 1102) {
                        Toast.makeText(mContext, "您还有尚未结束的订单,暂时无法开锁", 0).show();
                    } else if (i1 == 1503) {
                        Toast.makeText(mContext, "车辆尚未归还", 0).show();
                    } else if (i1 == 1502) {
                        Toast.makeText(mContext, "车辆编码有误", 0).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "在请求PreUnlockBike接口得到数据解析的时候出现了异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     * 解析cellPowerMap,返回两个降序排列的列表:电压列表和电量百分比列表
     */
    private List<List<Double>> getPowerList(JSONObject jsonObject) {
        // Each key has its "V" removed and is parsed as the voltage, and each value is parsed as
        // the percentage. An exception stops parsing silently, leaving the pairs read so far.
        // Sorting each list on its own keeps both in descending order.
        List<List<Double>> lists = new ArrayList<>();
        List<Double> list = new ArrayList<>();
        List<Double> list2 = new ArrayList<>();
        try {
            JSONObject cellPowerMap = jsonObject.getJSONObject("cellPowerMap");
            Iterator<String> keys = cellPowerMap.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String electric = cellPowerMap.getString(next);
                list2.add(Double.parseDouble(electric));
                String s = next.replaceAll("V", "");
                list.add(Double.parseDouble(s));
            }
        } catch (Exception e) {
        }
        Collections.sort(list);
        Collections.reverse(list);
        Collections.sort(list2);
        Collections.reverse(list2);
        lists.add(list);
        lists.add(list2);
        return lists;
    }

    /**
     * Synchronized, and `flag` is set before connecting, so scan callbacks and the pre-check reply
     * cannot both start a connection. openingBikeListener is told that the attempt has begun.
     */
    public synchronized void connectBlueTooth() {
        LogUtils.i(TAG, "flag = " + flag);
        LogUtils.i(TAG, "当前对象的地址 = " + toString());
        if (!flag) {
            flag = true;
            if (mOnDistencesListener != null) {
                mOnDistencesListener.openingBikeListener();
            }
            LogUtils.i(TAG, "预开锁");
            mStart = System.currentTimeMillis();
            if (mDevices != null) {
                LogUtils.i(TAG, "mDevices not null");
                // autoConnect is false, so this is a direct connection attempt. Every later event
                // goes to mGattCallback.
                mBluetoothGatt = mDevices.connectGatt(mContext, false, mGattCallback);
            }
        }
    }

    /**
     * The handshake is driven by these callbacks in order: connect → discoverServices → descriptor
     * write to enable notifications → token request → replies decoded in onCharacteristicChanged.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            LogUtils.i("开始扫描", gatt.toString() + "======");
            if (gatt == null) {
                return;
            }
            super.onConnectionStateChange(gatt, status, newState);
            // Service discovery must finish before the characteristics can be looked up, so it
            // starts as soon as the link is up.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.i(TAG, "STATE_CONNECTED");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any disconnect is handled as a failed unlock. The session flags are reset, the
                // connection is closed, and the user is sent back to MainActivity.
                LogUtils.i(TAG, "STATE_DISCONNECTED");
                flag = false;
                mIsLong = false;
                stopScanBlueTooth();
                //开锁失败
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                // GATT callbacks do not run on the main thread, so the toast and the activity
                // start are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "开锁失败!", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(mContext, MainActivity.class);
                        intent1.addFlags(FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.i(TAG, "onServicesDiscovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Notifications need both the local setCharacteristicNotification call and the
                // remote descriptor write. The result of the descriptor write arrives in
                // onDescriptorWrite, which sends the token request.
                mService = gatt.getService(bltServerUUID);
                mReadCharacteristic = mService.getCharacteristic(readDataUUID);
                mWriteCharacteristic = mService.getCharacteristic(writeDataUUID);
                gatt.setCharacteristicNotification(mReadCharacteristic, true);
                BluetoothGattDescriptor descriptor = mReadCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            } else {
                // If discovery fails, the connection is closed and `flag` and mDevices are
                // cleared, so a later scan can connect again.
                stopScanBlueTooth();
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                flag = false;
                mDevices = null;
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.i(TAG, "onCharacteristicRead");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.i(TAG, "onCharacteristicWrite");
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LogUtils.i(TAG, "onCharacteristicChanged");
            // Only the first 16 bytes, one AES block, are decrypted. A value shorter than 16 bytes
            // makes arraycopy throw.
            byte[] values = characteristic.getValue();
            byte[] x = new byte[16];
            System.arraycopy(values, 0, x, 0, 16);
            //解密获取到的值
            byte[] mingwen = Decrypt(x, key);
            if (mingwen != null && mingwen.length == 16) {
                // The reply type is chosen by its leading bytes: 06 02 carries the token, 05 02 or
                // 05 0D the unlock result, 05 0F the lock state, and 02 02 04 the battery reading.
                if (mingwen[0] == 0x06 && mingwen[1] == 0x02) {
                    //获取到了锁的token
                    token[0] = mingwen[3];
                    token[1] = mingwen[4];
                    token[2] = mingwen[5];
                    token[3] = mingwen[6];
                    LogUtils.i(TAG, "获取到token");
                    // The battery is queried before any unlock. The unlock command is written only
                    // from the battery branch, and only after the reading passes the threshold.
                    queryBatteryState(gatt);//向锁发送查询电量的指令
                } else if ((mingwen[0] == 0x05 && mingwen[1] == 0x02) || (mingwen[0] == 0x05 && mingwen[1] == 0x0D)) {
                    //开锁的结果返回了
                    if (mingwen[3] == 0x00) {

                        // A value of 0 in byte 3 means the unlock succeeded. The device address is
                        // saved for later use.
                        SharePreUtil.saveString(mContext, Constant.BLUE_TOOTH, mDevices.getAddress());
                        scanFlag = true;
                        mIsLong = false;
                        LogUtils.i(TAG, "开锁成功======>");
                        unlock = true;
                        stopScanBlueTooth();
                        // mCloseInt picks which event is posted. Close-unlock also sends the start
                        // time, the position and the MAC found during the scan.
                        if (mCloseInt == 1) {
                            long startOpenTime = System.currentTimeMillis();
                            EventBus.getDefault().post(new CloseUnLock(unlock, startOpenTime, mLatLng, mAddress));
                            LogUtils.i(TAG, "靠近开锁");
                        } else {
                            EventBus.getDefault().post(new UnlockSuccess(unlock));
                            LogUtils.i(TAG, "扫码开锁");
                        }
                        //一旦收到开锁成功的指令之后调用查询锁的状态的指令
                        LogUtils.i(TAG, "开启查询任务");
                        // After a 5 s delay, the timer thread loops, sending a lock-state query
                        // every 5 s. It stops when mIsLock turns true or when mBluetoothGatt no
                        // longer refers to this gatt, because it was closed or replaced. The timer
                        // then cancels itself.
                        final Timer timer = new Timer();
                        mIsLock = false;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LogUtils.i(TAG, "mIsLock = " + mIsLock);
                                while (!mIsLock && mBluetoothGatt == gatt) {
                                    try {
                                        queryCurrentLockState(gatt);
                                        Thread.sleep(5 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                timer.cancel();
                            }
                        }, 5 * 1000);

                    } else {
                        // Any nonzero result is a failure. Both UnLockFail and CloseUnLock are
                        // posted with false, so listeners in either mode are told.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "获取token失败", Toast.LENGTH_SHORT).show();
                                Toast toast = Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                        unlock = false;
                        long startOpenTime = System.currentTimeMillis();
                        EventBus.getDefault().post(new UnLockFail(unlock));
                        EventBus.getDefault().post(new CloseUnLock(unlock, startOpenTime, mLatLng, mAddress));
                    }


                } else if (mingwen[0] == 0x05 && mingwen[1] == 0x0F) {
                    // A value of 1 in byte 3 means the lock is closed. Setting mIsLock ends the
                    // polling loop, the connection is closed, and lockBikeNotify reports the close
                    // to the server.
                    if (mingwen[3] == 0x01) {
                        synchronized (this) {
                            flag = false;
                            mBluetoothGatt.disconnect();
                            LogUtils.i(TAG, "锁关闭");
                            mIsLock = true;
                            mIsLong = false;
                            stopScanBlueTooth();
                            mBluetoothGatt.disconnect();
                            mBluetoothGatt.close();
                            lockBikeNotify();
                        }
                    }
                } else if (mingwen[0] == 0x02 && mingwen[1] == 0x02 && mingwen[2] == 0x04) {
                    // Byte 3 is the battery reading, compared as a signed byte against
                    // mCellPowerLine.
                    LogUtils.i(TAG, "锁的电量 = " + mingwen[3]);
                    //锁的电量低于cellPowerLine时断开连接,提示后回到主页

                    if (mingwen[3] < Integer.parseInt(mCellPowerLine)) {
                        // Low battery ends the session just as a disconnect does. mBluetoothGatt
                        // is set to null, and a custom toast is shown before returning to
                        // MainActivity.
                        flag = false;
                        mIsLong = false;
                        stopScanBlueTooth();
                        mBluetoothGatt.disconnect();
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = new Toast(mContext);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                final View view = View.inflate(mContext, R.layout.toast_layout, null);
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                                Intent intent1 = new Intent(mContext, MainActivity.class);
                                intent1.addFlags(FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent1);
                            }
                        });
                    } else {
                        // Byte 6, converted by NumberHelper.baseConver to base 16, gives the
                        // leading digits, and byte 5, formatted with %02x, gives the last two. The
                        // string is converted from base 16 to base 10 and divided by 1000. For
                        // example, a powerStr of "1068" gives 4200, which is 4.2 V.
                        hPowerNum = mingwen[5];

                        NumberHelper.baseConver(String.valueOf(hPowerNum).contains("-") ? String.valueOf(hPowerNum).replace("-", "") : String.valueOf(hPowerNum), 10, 16);
                        LogUtils.i(TAG, "hPowerNum = " + hPowerNum);
                        byte LPowerNum = mingwen[6];
                        String lStr = NumberHelper.baseConver(String.valueOf(LPowerNum & 0xFF), 10, 16);
                        LogUtils.i(TAG, "LPowerNum = " + LPowerNum);
                        String powerStr = lStr + String.format("%02x", hPowerNum & 0xFF);
                        String stringOfPower = NumberHelper.baseConver(powerStr, 16, 10);
                        LogUtils.i(TAG, "-----" + stringOfPower);
                        double voltage = Double.parseDouble(stringOfPower) / 1000;
                        LogUtils.i(TAG, "voltage = " + voltage);
                        //获取电压集合
                        List<Double> doubles = mCellPowerMap.get(0);
                        double voltage1 = 0.0;
                        mRealValue = 0.0;
                        if (mMap != null && mMap.size() > 0) {
                            if (voltage >= doubles.get(0)) {
                                mRealValue = 100;
                            } else if (voltage < doubles.get(doubles.size() - 1)) {
                                mRealValue = 0;
                            } else {
                                //对map的键进行遍历 得到大于当前电压且最接近的值
                                ArrayList<Map.Entry<Double, Double>> entries = new ArrayList<Map.Entry<Double, Double>>(mMap.entrySet());//转换成ArrayList
                                // Starts the iterator past the last entry, so previous() walks
                                // from the lowest voltage upward and stops at the first key
                                // greater than the reading. A reading equal to a table value
                                // therefore lands on the next higher key.
                                ListIterator<Map.Entry<Double, Double>> i = entries.listIterator(mMap.size());
                                boolean b = i.hasPrevious();
                                LogUtils.i(TAG, "++++++++" + b);
                                while (i.hasPrevious()) {
                                    Map.Entry<Double, Double> next = i.previous();
                                    double key = next.getKey();
                                    if (key - voltage > 0) {
                                        voltage1 = key;
                                        LogUtils.i(TAG, "voltage1 = " + voltage1);
                                        break;
                                    }
                                }
                                //寻找它在list中的下标
                                int indexOf = doubles.indexOf(voltage1);
                                LogUtils.i(TAG, "indexOf = " + indexOf);
                                LogUtils.i(TAG, "volageList.size() = " + doubles.size());
                                if (indexOf <= doubles.size() - 1) {
                                    double voltage2 = doubles.get(indexOf + 1);
                                    LogUtils.i(TAG, "voltage2 = " + voltage2);
                                    double p1 = mMap.get(voltage1);
                                    double p2 = mMap.get(voltage2);
                                    double bwtPercent = (voltage1 - voltage2) / (p1 - p2);
                                    LogUtils.i(TAG, "bwtPercent  = " + bwtPercent);
                                    double diffValue = Math.abs(voltage - voltage1) / bwtPercent;
                                    LogUtils.i(TAG, "diffValue  = " + diffValue);
                                    // 在相邻两个电压点之间线性插值
                                    mRealValue = (voltage - voltage2) / (voltage1 - voltage2) * (p1 - p2) + p2;
                                    // The computed percentage is also saved as text under
                                    // "outCellPower".
                                    SharePreUtil.saveString(mContext,"outCellPower",mRealValue+"");
                                    LogUtils.i(TAG, "=======" + (p1 - diffValue));
                                    LogUtils.i(TAG, "p1 = " + p1);
                                    LogUtils.i(TAG, "p2 = " + p2);
                                    LogUtils.i(TAG, "mRealValue = " + mRealValue);
                                }
                            }
                        }
                        LogUtils.i(TAG, "展示电量弹窗之前");
                        // With a listener set, the percentage and the live gatt go to the UI
                        // thread, which requires the stored context to be an Activity. Without a
                        // listener, the unlock command is written straight away.
                        if (mOnDistencesListener != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast to int drops the fraction, so 30.7 is reported as
                                    // 30.
                                    mOnDistencesListener.batteryElecInfoListener((int) mRealValue, mBluetoothGatt);
                                    LogUtils.i(TAG, "+++++++");
                                }
                            });
                        } else {
                            wirteUnlockInstruction(gatt);
                        }
                    }
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogUtils.i(TAG, "onDescriptorRead");
        }

        /**
         * 写描述符完成后向锁申请token
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtils.i(TAG, "onDescriptorWrite");
            // Token request: a 16-byte plaintext beginning 06 01, encrypted with `key`. Its reply
            // is the 06 02 notification.
            byte[] opentoken = {0x06, 0x01, (byte) 0x01, (byte) 0x01, 0x00, 0x00
                    , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,};

            byte[] miwen = Encrypt(opentoken, key);
            // If the token request cannot be encrypted, the session cannot go on, so the
            // connection is closed.
            if (miwen == null) {
                stopScanBlueTooth();
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            } else {
                //申请token
                mWriteCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(mWriteCharacteristic);
            }
        }
    };

    /**
     * 开锁
     */
    public void wirteUnlockInstruction(BluetoothGatt gatt) {
        // Unlock command of one 16-byte block. Here the session token sits at bytes 9 to 12, while
        // the query commands put it at bytes 4 to 7. It needs `token` to have come from the 06 02
        // reply.
        byte[] openlocks = {0x05,0x01,0x06
            ,0x30,0x30
            ,0x30,0x30,0x30,0x30,token[0],token[1],token[2],token[3]
            ,0x00,0x00,0x00};
        byte[] miwen = Encrypt(openlocks, key);
        if (miwen != null) {
            LogUtils.i(TAG, "写开锁的指令");
            mWriteCharacteristic.setValue(miwen);
            gatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

    /**
     * 查询锁的电量
     */
    private void queryLockBattery(BluetoothGatt gatt) {
        LogUtils.i(TAG, "写查询锁电量的指令");
        byte[] bytes = {0x02, 0x01, (byte) 0x01, (byte) 0x01, token[0], token[1]
                , token[2], token[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] miwen = Encrypt(bytes, key);
        synchronized (BlueToothUtils.class) {
            if (miwen != null) {
                mWriteCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(mWriteCharacteristic);
            }
        }

    }


    //查询电量
    private void queryBatteryState(BluetoothGatt gatt) {
        // Sent right after the token arrives, and answered by the 02 02 04 battery reply. It
        // shares the class lock with queryLockBattery, so neither can set the characteristic value
        // while the other is between its set and write.
        LogUtils.i(TAG, "写查询电量的指令");

        byte[] querystate = {0x02, 0x01, (byte) 0x01, (byte) 0x02, token[0], token[1]
                , token[2], token[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        byte[] miwen = Encrypt(querystate, key);
        synchronized (BlueToothUtils.class) {
            if (miwen != null) {
                mWriteCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(mWriteCharacteristic);
            }
        }

    }

    //查询锁的状态
    public void queryCurrentLockState(BluetoothGatt gatt) {
        // Called every 5 s from the polling timer thread after a successful unlock. The answer
        // arrives as a 05 0F reply.
        LogUtils.i(TAG, "查询锁的状态");
        byte[] querystate = {0x05, 0x0E, 0x01, 0x01, token[0], token[1]
                , token[2], token[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] miwen = Encrypt(querystate, key);
        if (miwen != null) {
            mWriteCharacteristic.setValue(miwen);
            gatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

    /**
     * Tells the server the lock has closed. It sends the colon-free MAC (from the scan in
     * close-unlock mode, otherwise from setBlueTooth) and mLatLng, which must have been set
     * beforehand through one of the LatLng setters.
     */
    private void lockBikeNotify() {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.METHOD, "LockBikeNotify");
        hashMap.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(mContext, Constant.TOKEN, "");
        hashMap.put(Constant.TOKEN, token);
        if (mCloesUnlock) {
            hashMap.put(Constant.BLUE_TOOTH, stringArr2String(mAddress.split(":")));
        } else {
            hashMap.put(Constant.BLUE_TOOTH, stringArr2String(mBlueTooth.split(":")));
        }
        hashMap.put(Constant.POI_LNG, "" + mLatLng.longitude);
        hashMap.put(Constant.POI_LAT, "" + mLatLng.latitude);
        requestManager.requestAsyn("", 2, hashMap, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i(TAG, "客户端调用LockBikeNotify接口后服务器返回的信息" + result);
                try {
                    // Close-unlock mode is switched off once the server answers. A reply with code
                    // 0 is posted as a GeTuiBean event.
                    mCloesUnlock = false;
                    GeTuiBean geTuiBean = new Gson().fromJson(result, GeTuiBean.class);
                    if (geTuiBean != null && geTuiBean.getCode() == 0) {
                        EventBus.getDefault().post(geTuiBean);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Selects close-unlock mode. It is read by the scan callback and by lockBikeNotify, and set
     * through EnableCloseUnlock.
     */
    private boolean mCloesUnlock = false;//靠近开锁标识
    private boolean scanFlag = true;

    /**
     * Dismisses the popup registered through dimissRidingPopWindow, if it is showing.
     */
    public void dimiss() {
        if (mPopWin != null && mPopWin.isShowing()) {
            mPopWin.dismiss();
        }
    }

    /**
     * 16-byte AES-128 key used by every Encrypt and Decrypt call for commands and replies.
     */
    byte[] key = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            , 0x00, 0x00, 0x00, 0x00, 0x00,
    };
    /**
     * The session's 4 token bytes. Until the 06 02 reply fills them, commands that embed them
     * carry their initial values.
     */
    byte[] token = new byte[4];

    /**
     * AES in ECB mode without padding, so the input length must be a multiple of 16. Every command
     * here is exactly one 16-byte block. Any cipher exception gives null, which callers check.
     */
    public byte[] Encrypt(byte[] sSrc, byte[] sKey) {
        byte[] crypted = null;
        try {
            SecretKeySpec skey = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            crypted = cipher.doFinal(sSrc);

        } catch (Exception e) {
            return null;
        }
        return crypted;
    }

    /**
     * Mirror of Encrypt, with the same mode, key handling and null on any exception.
     * onCharacteristicChanged always passes exactly one block.
     */
    public byte[] Decrypt(byte[] sSrc, byte[] sKey) {
        byte[] output = null;
        try {

            SecretKeySpec skey = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            output = cipher.doFinal(sSrc);

        } catch (Exception e) {
            return null;
        }
        return output;

    }

    /**
     * Only stores the window, so that dimiss can close it later.
     */
    public void dimissRidingPopWindow(PopupWindow updateInfoWin) {
        mPopWin = updateInfoWin;
    }

    /**
     * Callbacks to the UI. openingBikeListener fires when a connection attempt starts,
     * longDistanceListener fires once with the RSSI of the matched device, and
     * batteryElecInfoListener receives the integer percentage and the live connection.
     */
    public interface OnDistencesListener {
        void batteryElecInfoListener(int power, BluetoothGatt gatt);

        void longDistanceListener(int rssi);

        void openingBikeListener();
    }

}
