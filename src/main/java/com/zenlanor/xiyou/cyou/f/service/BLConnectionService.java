/*
 * Finds a lock over Bluetooth Low Energy, exchanges AES-encrypted 16-byte commands with it, and
 * reports a lock event to the server. A client binds, calls getBLService to set the lock number
 * and position, then calls getBlueTooth, which asks the server for the lock's Bluetooth address
 * and starts a scan; a matching device is connected through mGattCallback. The callback chain runs
 * in a fixed order: connect, discover services, enable notifications, request a token, then query
 * lock state with that token. From then on, notifications drive the flow: a state reply can start
 * a timer that repeats the query every 5 seconds, and a result reply makes lockBikeNotify call the
 * server. The fields token, mWriteCharacteristic, mBluetoothGatt and mTimer are shared between
 * these callbacks and the timer's background thread.
 */
package com.zenlanor.xiyou.cyou.f.service;

import android.app.Service;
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
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.f.MyApplication;
import com.zenlanor.xiyou.cyou.f.bean.GeTuiBean;
import com.zenlanor.xiyou.cyou.f.bean.LockInfoBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 蓝牙连接服务类
 */

public class BLConnectionService extends Service {

    // 蓝牙服务的uuid
    public final static UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    // 连接蓝牙读特征的uuid
    public final static UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    // 连接蓝牙读特征描述的uuid
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // 连接蓝牙写的uuid
    public final static UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    private final static String TAG = BLConnectionService.class.getSimpleName();
    // AES密钥
    byte[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Assigned only by isBluetoothEnable, which startLeScan calls before it starts or stops a
     * scan.
     */
    private BluetoothAdapter mAdapter;
    /**
     * Filled when services are discovered; every encrypted command goes through the write
     * characteristic, so no command can be sent before discovery succeeds.
     */
    private BluetoothGattService mService;
    private BluetoothGattCharacteristic mReadCharacteristic;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Set when the scanned lock is connected; released on disconnect, and also when the token
     * request cannot be encrypted.
     */
    public BluetoothGatt mBluetoothGatt; // 蓝牙gatt，这个对象在断开连接后要注销
    private String mBlueTooth;
    private int caozuo;
    /**
     * Four bytes copied from the lock's token reply; queryCurrentLockState embeds them in every
     * state query.
     */
    byte[] token = new byte[4];
    private String mLockNo; // 锁编号
    /**
     * Supplies the longitude and latitude that lockBikeNotify sends; set through getBLService.
     */
    private LatLng mLatLng; // 骑行的位置,全局变量表示获取当时的位置信息
    /**
     * Repeating state-query task; only one is kept, because starting a new one cancels the old,
     * and disconnect and onDestroy cancel it.
     */
    private Timer mTimer; // 定时查询锁状态的任务

    public BLConnectionService() {
        super();
    }

    public BLConnectionService(String mLockNO, LatLng latlng) {
        super();
        this.mLockNo = mLockNO;
        mLatLng = latlng;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the polling so the timer thread does not keep writing to the lock after the service is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but every binder acts on this same service instance and
        // its shared fields.
        return new MyBinder();
    }

    public class MyBinder extends Binder {

        /**
         * Stores the lock number used by getParams_2 and the position used by lockBikeNotify, so
         * call it before getBlueTooth; a null position would make lockBikeNotify throw when it
         * reads longitude.
         */
        public BLConnectionService getBLService(String lockNO, LatLng latlng) {
            mLockNo = lockNO;
            mLatLng = latlng;
            return BLConnectionService.this;
        }

        // 连接蓝牙
        private void startLeScan(final String bluetooth) {
            // judge if the bluetooth is open
            if (isBluetoothEnable()) {
                // Nothing happens when Bluetooth is off; otherwise the scan keeps running until a
                // matching device is found.
                mAdapter.startLeScan(new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                        // A device is accepted only if its name equals the fixed name, two fixed
                        // bytes of its advertisement match, its signal is stronger than -50 dBm
                        // and its address equals the server's address ignoring case; for example,
                        // a reading of -62 is skipped even when the address is right.
                        if (TextUtils.equals(bluetoothDevice.getName(), "NokeLock")) {
                            // 认主
                            if (scanRecord[5] == 1 && scanRecord[6] == 2) {
                                // 对比搜索到的蓝牙的Address，信号强度
                                if (rssi > -50 && bluetoothDevice
                                        .getAddress().toLowerCase().equals(bluetooth.toLowerCase())) {
                                    // Stopping the scan first means later advertisements from the
                                    // same lock do not trigger another connectGatt.
                                    mAdapter.stopLeScan(this);
                                    // Connection progress arrives in mGattCallback, which starts
                                    // the command chain.
                                    mBluetoothGatt = bluetoothDevice.connectGatt(MyApplication
                                                                                         .getApp(), false, mGattCallback);
                                }
                            }
                        }
                    }
                });
            }
        }

        // 获取蓝牙信息
        public void getBlueTooth() {
            // The request body comes from getParams_2, so mLockNo must already be set.
            HashMap<String, String> params = getParams_2();
            RequestManager instance = RequestManager.getInstance(BLConnectionService.this);
            instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {

                @Override
                public void onReqSuccess(String result) {
                    // An empty reply, a non-zero code or a missing address ends the flow here; a
                    // failed request is ignored, so no scan starts in any of these cases.
                    if (result != null && !TextUtils.isEmpty(result)) {
                        // 解析gson
                        LockInfoBean lockInfoBean = new Gson().fromJson(result, LockInfoBean.class);

                        if (lockInfoBean.getCode() == 0) {
                            // 蓝牙信息获取成功
                            mBlueTooth = lockInfoBean.getLockInfo().getBlueTooth();
                            if (mBlueTooth != null) {
                                // 搜索蓝牙
                                startLeScan(mBlueTooth);
                            }
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
        }

    }


    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.i(TAG, gatt.toString() + "======");
            if (gatt != null) {

                super.onConnectionStateChange(gatt, status, newState);
                // Service discovery must finish before the read and write characteristics can be
                // looked up.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 连接成功，发现蓝牙服务
                    LogUtils.i(TAG, "STATE_CONNECTED");
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Connection terminated
                    LogUtils.i(TAG, "STATE_DISCONNECTED");
                    // On disconnect the polling stops and the GATT object is closed, so a new
                    // connection needs a fresh scan through getBlueTooth.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // 释放gatt
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.i(TAG, "onServicesDiscovered");
            // Fetches the read and write characteristics, turns on notifications locally, and
            // writes the client configuration descriptor so the lock actually sends them; the next
            // step runs when the write completes in onDescriptorWrite.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mService = gatt.getService(bltServerUUID);
                mReadCharacteristic = mService.getCharacteristic(readDataUUID);
                mWriteCharacteristic = mService.getCharacteristic(writeDataUUID);

                gatt.setCharacteristicNotification(mReadCharacteristic, true);
                BluetoothGattDescriptor descriptor = mReadCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.i(TAG, "onCharacteristicRead");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int
                status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.i(TAG, "onCharacteristicWrite");
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LogUtils.i(TAG, "onCharacteristicChanged");
            // Only the first 16 bytes, one AES block, are used, so the value must hold at least 16
            // bytes or arraycopy throws; any extra bytes are ignored.
            byte[] values = characteristic.getValue();
            // 返回的数据是128bit的
            // 分割数据
            byte[] data = new byte[16];
            System.arraycopy(values, 0, data, 0, 16);
            // 解密收到的蓝牙数据
            byte[] returnData = Decrypt(data, key);
            // Bytes 0 and 1 of the decrypted block select the reply. 0x05 0x02 or 0x05 0x0d (&&
            // binds tighter than ||) carries state and starts polling when byte 3 is 0x00. 0x05
            // 0x0f carries a result that triggers lockBikeNotify when byte 3 is 0x01. A null or
            // wrongly sized block is ignored.
            if (returnData != null && returnData.length == 16) {
                // For a token reply, bytes 3 to 6 become the token, and the first state query is
                // sent right away with it.
                if (returnData[0] == (byte) 0x06 && returnData[1] == (byte) 0x02) {
                    // 返回 Token. byte(3~6)是token
                    // 取到了token
                    token[0] = returnData[3];
                    token[1] = returnData[4];
                    token[2] = returnData[5];
                    token[3] = returnData[6];
                    LogUtils.i(TAG, "获取到token");
                    // token 已经获取完毕，查询锁的状态
                    queryCurrentLockState(mBluetoothGatt);
                } else if (returnData[0] == (byte) 0x05 && returnData[1] == (byte) 0x02 || returnData[0] == (byte)
                        0x05 && returnData[1] == (byte) 0x0d) {
                    // 返回状态
                    if (returnData[3] == (byte) 0x00) {
                        // 初始化定时任务，定时查询锁状态
                        LogUtils.i(TAG, "开启查询任务");
                        // 立即启动定时任务，每5s查询一次锁的状态
                        if (mTimer != null) {
                            // Cancelling any earlier timer keeps a single polling loop even when
                            // several state replies arrive.
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        // With delay 0 and period 5000 ms, the first query runs immediately and
                        // then repeats on the timer thread, for example at 0, 5000 and 10000 ms,
                        // until disconnect or onDestroy cancels it.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                queryCurrentLockState(gatt);
                            }
                        }, 0, 5000);
                    }
                } else if (returnData[0] == (byte) 0x05 && returnData[1] == (byte) 0x0f) {
                    // 返回结果
                    if (returnData[3] == (byte) 0x01) {
                        // 上锁成功，执行发送通知接口
                        lockBikeNotify();
                    }
                }

            }

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogUtils.i(TAG, "onDescriptorRead");
        }

        // Runs after the descriptor write from onServicesDiscovered, which makes the token request
        // the first command sent to the lock.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtils.i(TAG, "onDescriptorWrite");
            // 获取token的指令,要加密的“0x06 0x01 0x01 0x01 zero(12)”;
            byte[] gettoken = {06, 01, 01, 01, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00};
            // 加密
            byte[] miwen = Encrypt(gettoken, key);
            // If encryption fails, nothing is sent and the connection is released, which ends the
            // chain.
            if (miwen != null) {
                mWriteCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(mWriteCharacteristic);
            } else {
                // 释放gatt对象
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
        }
    };

    /**
     * 通知服务器已经上锁
     */
    private void lockBikeNotify() {
        // Reports the lock to the server with the saved login token, the lock's Bluetooth address
        // and the position from getBLService.
        RequestManager instance = RequestManager.getInstance(BLConnectionService.this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "LockBikeNotify");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(BLConnectionService.this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        params.put(Constant.BLUE_TOOTH, mBlueTooth);
        params.put(Constant.POI_LNG, mLatLng.longitude + "");
        params.put(Constant.POI_LAT, mLatLng.latitude + "");
        // Defaults to "96" when no value has been saved under that key.
        String outCellPower = SharePreUtil.getString(BLConnectionService.this, "outCellPower", "96");
        params.put("outCellPower", outCellPower);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                LogUtils.i(TAG, "客户端调用LockBikeNotify接口后服务器返回的信息" + result);

                // A parse error is caught and logged; only a parsed reply with code 0 is posted to
                // EventBus subscribers.
                try {
                    GeTuiBean geTuiBean = new Gson().fromJson(result, GeTuiBean.class);
                    if (geTuiBean != null && geTuiBean.getCode() == 0) {
                        // 上锁成功，发送事件
                        EventBus.getDefault().post(geTuiBean);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.e(TAG, "LockBikeNotify failed: " + errorMsg);
            }

        });

    }

    /**
     * 判断手机蓝牙是否打开
     */
    private boolean isBluetoothEnable() {
        // Also caches the adapter in mAdapter, which startLeScan then uses to start and stop the
        // scan.
        final BluetoothManager btm = (BluetoothManager) getSystemService(Context
                                                                                 .BLUETOOTH_SERVICE);
        mAdapter = btm.getAdapter();
        return mAdapter.isEnabled();
    }

    /*
     * 获取锁信息的请求参数
     */
    private HashMap<String, String> getParams_2() {
        // The saved login token defaults to an empty string when none is stored; mLockNo comes
        // from getBLService.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetLockInfo");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);
        params.put(Constant.LOCK_NO, mLockNo);
        return params;
    }

    /**
     * AES加密
     *
     * @param sSrc 明文
     * @param sKey 秘钥
     * @return byte类型
     */
    public byte[] Encrypt(byte[] sSrc, byte[] sKey) {
        // ECB without padding works block by block, so the input length must be a multiple of 16,
        // and the key must be 16, 24 or 32 bytes; a 16-byte command gives 16 bytes of ciphertext.
        // Any failure returns null instead of throwing.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc);
            return encrypted;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the same cipher settings as Encrypt in decrypt mode; it returns null on any failure,
     * and onCharacteristicChanged then ignores the reply.
     */
    public byte[] Decrypt(byte[] sSrc, byte[] sKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc);
            return encrypted;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 循环调用，查询锁状态
     */
    public void queryCurrentLockState(BluetoothGatt gatt) {
        // Called both after the token arrives and by the timer; it builds one 16-byte command with
        // the token in bytes 4 to 7 and writes it encrypted.
        LogUtils.i(TAG, "查询锁的状态");
        // 查询锁状态指令
        byte[] lockState = new byte[]{05, 14, 01, 01, token[0], token[1], token[2], token[3], 00, 00, 00, 00, 00, 00, 00, 00};

        // 加密
        byte[] bytes = Encrypt(lockState, key);
        // If encryption fails, this query is skipped without notice; a running timer tries again
        // on its next tick.
        if (bytes != null) {
            mWriteCharacteristic.setValue(bytes);
            gatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

}
