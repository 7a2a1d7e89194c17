package com.zenlanor.xiyou.cyou.module.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.BatteryInfoGotEvent;
import com.zenlanor.xiyou.cyou.bean.event.BikeOccupiedEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleIOErrorEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleTooFarEvent;
import com.zenlanor.xiyou.cyou.bean.event.BleWillUnlockEvent;
import com.zenlanor.xiyou.cyou.bean.event.LockRssiGotEvent;
import com.zenlanor.xiyou.cyou.bean.event.PreUnlockFailureEvent;
import com.zenlanor.xiyou.cyou.bean.http.PreUnlockBikeResult;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.LockParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.litesuits.bluetooth.LiteBleGattCallback;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.conn.BleCharactCallback;
import com.litesuits.bluetooth.conn.LiteBleConnector;
import com.litesuits.bluetooth.exception.BleException;
import com.litesuits.bluetooth.scan.PeriodScanCallback;
import com.litesuits.http.request.AbstractRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothService extends Service implements BluetoothLockManager.PreUnlockCallback {

    private static final String TAG = BluetoothService.class.getSimpleName();

    private static final byte[] AUTH_CMD = {0x06, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static final byte[] BATTERY_CMD = {0x02, 0x01, 0x01, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static final byte[] LOCK_CMD = {};

    private static final byte[] LOCK_STATE_CMD = {0x05, 0x0E, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static final byte[] HOLD_CMD = {0x05, 0x0C, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private final Map<String, LockParams> lockParamsMap = new HashMap<>();
    private BluetoothDevice lockDevice;
    private PeriodScanCallback scanCallback;

    private byte[] lockToken;

    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private BluetoothGattCharacteristic writeCharacteristic;

    private byte[] keyC1;
    private byte[] keyC2;

    private boolean scanStopped;
    private boolean needPostIoErrorEvent;
    private boolean canUnlock;
    private boolean connecting;
    private boolean remoteUnlocked;

    private LiteBleConnector bleConnector;
    private Handler handler;
    private BluetoothLockManager commandHelper;

    private PreUnlockBikeResult preUnlockResult;
    private boolean lockCmdSent;
    private boolean canRestoreConnection;
    private Boolean holdBike;
    private AbstractRequest<?> pendingRequest;

    public static void start(Context context, AppConstants.BluetoothCommand command) {
        start(context, command, null);
    }

    public static void start(Context context, AppConstants.BluetoothCommand command, String lockMac) {
        start(context, command, lockMac, null);
    }

    public static void start(Context context, AppConstants.BluetoothCommand command, String lockMac, Boolean holdBike) {
        Intent bluetoothService = new Intent(context, BluetoothService.class);
        bluetoothService.setAction(command.name());
        if (!TextUtils.isEmpty(lockMac)) {
            bluetoothService.putExtra("Mac", lockMac);
        }
        if (holdBike != null) {
            bluetoothService.putExtra("HoldBike", holdBike);
        }
        context.startService(bluetoothService);
    }

    private void onCommandTimeout(Message msg) {
        if (msg.obj instanceof PendingCommand) {
            PendingCommand item = (PendingCommand) msg.obj;
            handleWriteFail(item.callback, item.cmd, BleIOErrorEvent.ErrorType.SendCmdTimeout);
        }
    }

    private void postIoError(BleIOErrorEvent.ErrorType errorType) {
        LogUtil.debug(TAG, "Call method postIOErrorEvent, errorType=" + errorType + ", needPostIOErrorEvent=" + needPostIoErrorEvent);
        if (needPostIoErrorEvent) {
            EventBus.getDefault().post(new BleIOErrorEvent(errorType));
        }
    }

    @Override
    public void onPreUnlockSuccess(PreUnlockBikeResult result) {
        preUnlockResult = result;
        connectLock(lockDevice, lockDevice.getAddress());
    }

    @Override
    public void onPreUnlockFailure(HttpResponse error, String lockMac, DepositInfo depositInfo) {
        EventBus.getDefault().post(new PreUnlockFailureEvent(error, lockMac, depositInfo));
        MobclickAgent.onEvent(this, "XYBBluetoothUnlock", "XYBBluetoothUnlock_ServerError");
    }

    public byte[] getKeyForType(String mac) {
        AppConstants.BikeVersion version = AppDataCache.getBikeVersion(mac);
        switch (version) {
            case C2:
                return keyC2;
            default:
                return keyC1;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onCommandTimeout(msg);
            }
        };
        canRestoreConnection = true;
        serviceUuid = UUID.fromString(ResourceUtils.getString(this, "BLE_SERVICE_UUID"));
        notifyUuid = UUID.fromString(ResourceUtils.getString(this, "BLE_READ_UUID"));
        writeUuid = UUID.fromString(ResourceUtils.getString(this, "BLE_WRITE_UUID"));

        String[] keyC1Array = ResourceUtils.getString(this, "").split(",");
        String[] keyC2Array = ResourceUtils.getString(this, "").split(",");
        keyC1 = new byte[keyC1Array.length];
        keyC2 = new byte[keyC2Array.length];
        int index = 0;
        for (String s : keyC1Array) {
            keyC1[index++] = Byte.parseByte(s);
        }
        index = 0;
        for (String s : keyC2Array) {
            keyC2[index++] = Byte.parseByte(s);
        }
        LiteBleConnector.CLIENT_CHARACTERISTIC_CONFIG = ResourceUtils.getString(this, "BLE_CHARACTERISTIC_CONFIG");
        LiteBleConnector.HEART_RATE_MEASUREMENT = notifyUuid.toString();
        commandHelper = new BluetoothLockManager(this, this);
    }

    @Override
    public void onDestroy() {
        if (commandHelper != null) {
            commandHelper.clearCallback();
            commandHelper = null;
        }
        closeBluetooth();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConstants.BluetoothCommand command = intent == null ? null : AppConstants.BluetoothCommand.valueOf(intent.getAction());
        if (command != null) {
            if (command != AppConstants.BluetoothCommand.EndScan) {
                canUnlock = false;
            }
            switch (command) {
                case Scan:
                    resetState(true);
                    startScan();
                    break;
                case CheckLockDistance:
                    resetState(true);
                    checkLockDistance(intent.getStringExtra("Mac"));
                    break;
                case RestoreConnection:
                    if (canRestoreConnection) {
                        restoreConnection();
                    }
                    break;
                case EndScan:
                    if (!canUnlock) {
                        if (pendingRequest != null) {
                            pendingRequest.cancel();
                            pendingRequest = null;
                        }
                        resetState(true);
                    }
                    break;
                case Unlock:
                    unlock(intent.getStringExtra("Mac"));
                    break;
                case Lock:
                    lock(intent.getStringExtra("Mac"), intent.getBooleanExtra("HoldBike", false));
                    break;
                case ForceFinish:
                    onLocked(true, null, false, false);
                    break;
                case ForceHold:
                    onLocked(true, null, true, false);
                    break;
                case ForceFinishNoCache:
                    onLocked(false, null, false, false);
                    break;
                case ForceHoldNoCache:
                    onLocked(false, null, true, false);
                    break;
                case Unhold:
                    reconnectLock(intent.getStringExtra("Mac"));
                    break;
                case DestroyBluetooth:
                    closeBluetooth();
                    break;
                case RemoteUnlocked:
                    remoteUnlocked = true;
                    break;
            }
        }
        return START_STICKY;
    }

    private void handleWriteFail(BleCharactCallback callback, byte[] cmd) {
        handleWriteFail(callback, cmd, BleIOErrorEvent.ErrorType.SendCmdFail);
    }

    private void handleWriteFail(BleCharactCallback callback, byte[] cmd, BleIOErrorEvent.ErrorType errorType) {
        LogUtil.warn(TAG, "Write cmd fail, error=" + errorType.name() + ", cmd=" + Arrays.toString(cmd));
        BluetoothGattCallback writeCallback = callback.getBluetoothGattCallback();
        if (writeCallback != null) {
            CyouApplication.getInstance().getBluetooth().removeGattCallback(writeCallback);
        }
        postIoError(errorType);
        closeBluetooth();
    }

    private synchronized void onLocked(boolean enable, byte[] data, Boolean hold, boolean report) {
        LogUtil.debug(TAG, "Locked, data=" + Arrays.toString(data));
        OrderInfo currentOrder = AppDataCache.getCurrentOrder(this);
        if (currentOrder != null && currentOrder.isRidingOrHolding()) {
            commandHelper.finishOrder(enable, currentOrder);
            if (!currentOrder.isLockFail()) {
                if (report || hold == null) {
                    commandHelper.reportLock(currentOrder.getBluetooth(), currentOrder.getDistance(), hold);
                } else {
                    commandHelper.updateLockOrderState(null, hold);
                }
            }
        }
        closeBluetooth();
        lockDevice = null;
        writeCharacteristic = null;
    }

    private void enableLockNotification(BluetoothDevice device) {
        final String mac = device.getAddress();
        final LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();

        BluetoothGattCallback writeCallback = new BluetoothGattCallback() {
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                bluetooth.removeGattCallback(this);
                sendCommand(AUTH_CMD, mac);
            }
        };
        bluetooth.addGattCallback(writeCallback);

        BleCharactCallback readCallback = new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                if (value != null && value.length >= 16) {
                    byte[] resultBuffer = new byte[16];
                    System.arraycopy(value, 0, resultBuffer, 0, 16);
                    byte[] result = commandHelper.aesCrypt(false, resultBuffer, getKeyForType(mac));
                    LogUtil.debug(TAG, "Lock device get data success, Mac=" + mac + ", Data=" + Arrays.toString(result));
                    if (result[0] == 0x06 && result[1] == 0x02 && result[2] == 0x08) {
                        handler.removeMessages(Arrays.hashCode(AUTH_CMD));
                        onAuthTokenGot(result, mac);
                        return;
                    }
                    if (result[0] == 0x05 && result[1] == 0x02 && result[2] == 0x01 && result[3] == 0x00) {
                        // 开锁返回的数据
                        handler.removeMessages(Arrays.hashCode(LOCK_CMD));
                        onUnlocked(result, mac);
                        return;
                    }
                    if (result[0] == 0x05 && result[1] == 0x08 && result[2] == 0x01 && result[3] == 0x00) {
                        // 关锁返回的数据
                        handler.removeMessages(Arrays.hashCode(HOLD_CMD));
                        onLocked(true, result, holdBike == null || holdBike, true);
                        MobclickAgent.onEvent(BluetoothService.this, "", holdBike != null && holdBike ? "XYBHoldBike_Bluetooth" : "XYBLockBike_Bluetooth");
                        return;
                    }
                    if (result[0] == 0x05 && result[1] == 0x0F && result[2] == 0x01) {
                        // 查询锁的状态的返回数据
                        handler.removeMessages(Arrays.hashCode(LOCK_STATE_CMD));
                        onLockStateGot(result, result[3] == 0x01);
                        return;
                    }
                    if (result[0] == 0x02 && result[1] == 0x02 && result[2] == 0x04) {
                        // 电量返回的数据
                        handler.removeMessages(Arrays.hashCode(BATTERY_CMD));
                        onBatteryInfoGot(result, mac);
                        return;
                    }
                }
                LogUtil.warn(TAG, "Unknown data from lock device.");
            }

            @Override
            public void onFailure(BleException exception) {
                LogUtil.warn(TAG, "Lock device enable characteristic notification, Mac=" + mac);
                bluetooth.removeGattCallback(writeCallback);
                postIoError(BleIOErrorEvent.ErrorType.EnableNotificationFail);
                closeBluetooth();
            }
        };
        if (!getBleConnector().withUUID(serviceUuid, notifyUuid, null).enableCharacteristicNotification(readCallback)) {
            LogUtil.warn(TAG, "Enable characteristic notification fail, Mac=" + mac);
            bluetooth.removeGattCallback(writeCallback);
            postIoError(BleIOErrorEvent.ErrorType.EnableNotificationFail);
            closeBluetooth();
        }
    }

    private void connectLock(BluetoothDevice device, final String mac) {
        final LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();
        LiteBleGattCallback gattCallback = new LiteBleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                LogUtil.debug(TAG, "Lock device connect success, Mac=" + mac);
                connecting = false;
                if (!gatt.discoverServices()) {
                    LogUtil.warn(TAG, "Call method discoverServices return false.");
                    onDiscoverServicesFail(bluetooth, mac, this);
                } else {
                    final LiteBleGattCallback callback = this;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.warn(TAG, "Discover services timeout.");
                            onDiscoverServicesFail(bluetooth, mac, callback);
                        }
                    }, 3000L);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                LogUtil.debug(TAG, "Lock device services discovered, Mac=" + mac);
                handler.removeCallbacksAndMessages(null);
                bluetooth.removeGattCallback(this);
                BluetoothGattService service = gatt.getService(serviceUuid);
                if (service == null) {
                    LogUtil.warn(TAG, "Lock device not found service, Mac=" + mac);
                    postIoError(BleIOErrorEvent.ErrorType.NoTargetService);
                    closeBluetooth();
                } else {
                    writeCharacteristic = service.getCharacteristic(writeUuid);
                    enableLockNotification(gatt.getDevice());
                }
            }

            @Override
            public void onConnectFailure(BleException exception) {
                if (connecting) {
                    connecting = false;
                    LogUtil.warn(TAG, "Lock device connect fail, Mac=" + mac + ", Error=" + exception.toString());
                    postIoError(BleIOErrorEvent.ErrorType.ConnectFail);
                    bluetooth.removeGattCallback(this);
                    closeBluetooth();
                }
            }
        };
        connecting = true;
        needPostIoErrorEvent = true;
        if (device == null) {
            LogUtil.debug(TAG, "Start connect to lock, mac=" + mac);
            bluetooth.scanAndConnect(mac, false, 5000, gattCallback);
        } else {
            LogUtil.debug(TAG, "Start connect to lock with device, mac=" + mac);
            bluetooth.connect(device, false, gattCallback);
        }
    }

    private void onDiscoverServicesFail(LiteBluetooth bluetooth, String mac, LiteBleGattCallback callback) {
        LogUtil.debug(TAG, "Lock device discover services fail, Mac=" + mac);
        bluetooth.removeGattCallback(callback);
        postIoError(BleIOErrorEvent.ErrorType.DiscoverServicesFail);
        closeBluetooth();
    }

    private void sendCommand(final byte[] cmd, final String mac) {
        needPostIoErrorEvent = true;
        lockCmdSent = false;
        final byte[] data = commandHelper.aesCrypt(true, cmd, getKeyForType(mac));
        if (data != null) {
            final LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();
            BleCharactCallback callback = new BleCharactCallback() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                    LogUtil.debug(TAG, "Write cmd success, cmd=" + Arrays.toString(cmd));
                    PendingCommand item = new PendingCommand(cmd, this);
                    Message msg = Message.obtain(handler, item.cmdHash, item);
                    handler.sendMessageDelayed(msg, 3000L);
                    BluetoothGattCallback gattCallback = getBluetoothGattCallback();
                    if (gattCallback != null) {
                        bluetooth.removeGattCallback(gattCallback);
                    }
                    if (cmd == LOCK_CMD) {
                        lockCmdSent = true;
                    }
                }

                @Override
                public void onFailure(BleException exception) {
                    handleWriteFail(this, cmd);
                }
            };
            if (writeCharacteristic != null) {
                LogUtil.debug(TAG, "Start write cmd, cmd=" + Arrays.toString(cmd));
                if (getBleConnector().writeCharacteristic(writeCharacteristic, data, callback)) {
                    return;
                }
            }
            handleWriteFail(callback, cmd);
        } else {
            // 加密数据失败
            LogUtil.warn(TAG, "Encrypt cmd fail, cmd=" + Arrays.toString(cmd));
            postIoError(BleIOErrorEvent.ErrorType.EncryptFail);
            closeBluetooth();
        }
    }

    private void onLockStateGot(byte[] result, boolean locked) {
        LogUtil.debug(TAG, "Lock state got, data=" + Arrays.toString(result));
        // 锁当前是锁上的状态
        if (locked && CyouApplication.getInstance().isRiding()) {
            onLocked(true, null, true, true);
        }
    }

    private void onBatteryInfoGot(byte[] data, String mac) {
        // 当前有正在进行中的订单，所以不要处理
        if (CyouApplication.getInstance().hasActiveOrder()) {
            return;
        }
        LogUtil.debug(TAG, "Lock battery info got, data=" + Arrays.toString(data));
        float batteryInfo;
        AppConstants.BikeVersion bikeVersion = AppDataCache.getBikeVersion(mac);
        if (bikeVersion == AppConstants.BikeVersion.C1) {
            float power = (data[5] & 0xFF);
            power += ((data[6] & 0xFF) << 8);
            power = power / 1000;
            batteryInfo = commandHelper.calculateBatteryPercent(preUnlockResult.getCellPowerMap(), power);
        } else {
            batteryInfo = data[4] & 0xFF;  //车钥匙内生成电量信息直接使用xxx%格式
        }
        int percent = (int) batteryInfo;
        int state = data[3] & 0xFF;
        int cellPower = AppUtils.parseInt(preUnlockResult.getCellPowerLine());
        int availableDistance = (int) (AppUtils.parseInt(preUnlockResult.getFullDistance()) * batteryInfo / 100);
        preUnlockResult.setBluetooth(lockDevice.getAddress());
        BatteryInfoGotEvent batteryInfoGotEvent = new BatteryInfoGotEvent(percent, state, cellPower, availableDistance, mac, bikeVersion, preUnlockResult.getPriceInfo());
        EventBus.getDefault().post(batteryInfoGotEvent);
        if (batteryInfoGotEvent.canUnlock()) {
            canUnlock = true;
        } else {
            closeBluetooth();
        }
    }

    private void onAuthTokenGot(byte[] result, final String mac) {
        if (lockToken == null) {
            LogUtil.debug(TAG, "Lock token got, data=" + Arrays.toString(result));
            lockToken = new byte[]{};

            BATTERY_CMD[4] = lockToken[0];
            BATTERY_CMD[5] = lockToken[1];
            BATTERY_CMD[6] = lockToken[2];
            BATTERY_CMD[7] = lockToken[3];

            LOCK_CMD[9] = lockToken[0];
            LOCK_CMD[10] = lockToken[1];
            LOCK_CMD[11] = lockToken[2];
            LOCK_CMD[12] = lockToken[3];

            LOCK_STATE_CMD[4] = lockToken[0];
            LOCK_STATE_CMD[5] = lockToken[1];
            LOCK_STATE_CMD[6] = lockToken[2];
            LOCK_STATE_CMD[7] = lockToken[3];

            HOLD_CMD[4] = lockToken[0];
            HOLD_CMD[5] = lockToken[1];
            HOLD_CMD[6] = lockToken[2];
            HOLD_CMD[7] = lockToken[3];
            byte[] cmd;
            if (holdBike != null) {
                cmd = HOLD_CMD;
            } else if (CyouApplication.getInstance().isRiding()) {
                cmd = LOCK_STATE_CMD;
            } else if (CyouApplication.getInstance().isHolding()) {
                cmd = LOCK_CMD;
            } else {
                cmd = BATTERY_CMD;
            }
            sendCommand(cmd, mac);
        }
    }

    private void onUnlocked(byte[] result, String mac) {
        LogUtil.debug(TAG, "Unlocked, data=" + Arrays.toString(result));
        if (lockCmdSent) {
            commandHelper.reportUnlock(mac);
            preUnlockResult = null;
            lockCmdSent = false;
        } else if (!remoteUnlocked) {
            preUnlockResult = null;
            closeBluetooth();
            EventBus.getDefault().post(new BikeOccupiedEvent());
        }
    }

    // 已连接到该锁时返回false，否则关闭蓝牙并返回true
    private boolean isConnectedTo(String mac) {
        LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();
        if (bluetooth.isConnected()) {
            BluetoothGatt gatt = bluetooth.getBluetoothGatt();
            BluetoothDevice device = gatt == null ? null : gatt.getDevice();
            if (mac.equalsIgnoreCase(device == null ? null : device.getAddress())) {
                return false;
            }
        }
        closeBluetooth();
        return true;
    }

    private void reconnectLock(String mac) {
        connectLock(null, mac);
    }

    private void unlock(String mac) {
        sendCommand(LOCK_CMD, mac);
    }

    private void lock(String mac, boolean hold) {
        boolean connectedTo = isConnectedTo(mac);
        canRestoreConnection = false;
        holdBike = hold;
        if (connectedTo) {
            LogUtil.debug(TAG, "Try to connect to lock when lock.");
            connectLock(null, mac);
        } else {
            sendCommand(HOLD_CMD, mac);
        }
    }

    private synchronized LiteBleConnector getBleConnector() {
        if (bleConnector == null) {
            bleConnector = CyouApplication.getInstance().getBluetooth().newBleConnector();
        }
        return bleConnector;
    }

    private synchronized void closeBluetooth() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        needPostIoErrorEvent = false;
        handler.removeCallbacksAndMessages(null);
        LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();
        bluetooth.clearCallbacks();
        bluetooth.closeBluetoothGatt();
        synchronized (lockParamsMap) {
            lockParamsMap.clear();
        }
        bleConnector = null;
        lockToken = null;
        holdBike = null;
        lockCmdSent = false;
        canRestoreConnection = true;
        LogUtil.debug(TAG, "Close bluetooth method called.");
    }

    private void resetState(boolean disconnect) {
        scanStopped = true;
        needPostIoErrorEvent = false;
        handler.removeCallbacksAndMessages(null);
        if (scanCallback != null) {
            LogUtil.warn(TAG, "Scan cancelled");
            CyouApplication.getInstance().getBluetooth().stopScan(scanCallback);
            scanCallback = null;
        }
        if (disconnect) {
            closeBluetooth();
            synchronized (lockParamsMap) {
                lockParamsMap.clear();
            }
        }
    }

    private void restoreConnection() {
        LogUtil.debug(TAG, "Call method restoreConnection.");
        if (!CyouApplication.getInstance().getBluetooth().isConnected()) {
            closeBluetooth();
            OrderInfo currentOrder = AppDataCache.getCurrentOrder(this);
            if (currentOrder != null) {
                String bluetooth = currentOrder.getBluetooth();
                if (AppUtils.isValidMac(bluetooth)) {
                    connectLock(null, bluetooth);
                }
            }
        }
    }

    private void checkLockDistance(final String mac) {
        int timeout = 3000;
        LogUtil.debug(TAG, "Check lock distance start, timeout is " + timeout);
        scanStopped = false;
        needPostIoErrorEvent = true;
        CyouApplication.getInstance().getBluetooth().startLeScan(scanCallback = new PeriodScanCallback(timeout) {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String currentMac = device.getAddress();
                LogUtil.debug(TAG, "Found bluetooth device: Mac=" + currentMac);
                if (mac.equalsIgnoreCase(currentMac)) {
                    LogUtil.debug(TAG, "Found target lock when check lock distance: Mac=" + currentMac);
                    EventBus.getDefault().post(new LockRssiGotEvent(rssi));
                    resetState(true);
                }
            }

            @Override
            public void onScanTimeout() {
                if (!scanStopped) {
                    LogUtil.warn(TAG, "Check lock distance timeout");
                    EventBus.getDefault().post(new LockRssiGotEvent(0));
                    resetState(true);
                }
            }
        });
    }

    private synchronized void handleScanResult(final int rssiLimit, final int times) {
        LogUtil.debug(TAG, "Handle scan result, rssiLimit=" + rssiLimit + ", time=" + times);
        Collection<LockParams> locks;
        synchronized (lockParamsMap) {
            locks = new ArrayList<>(lockParamsMap.values());
            if ((times - 1) % 3 == 0) {
                lockParamsMap.clear();
                LogUtil.debug(TAG, "Old rssi cleared.");
            }
        }
        LockParams param = commandHelper.selectBestLock(locks, rssiLimit);
        if (param == null) {
            // 第一回找不到锁,就提示用户太远了
            if (times == 0) {
                EventBus.getDefault().post(new BleTooFarEvent());
            }
            LogUtil.warn(TAG, "Target lock not found, try again after 500 milliseconds.");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleScanResult(Math.max(-55, rssiLimit - 1), times + 1);
                }
            }, 500);
        } else {
            resetState(false);
            synchronized (lockParamsMap) {
                lockParamsMap.clear();
            }
            final String mac = param.getMac();
            LogUtil.debug(TAG, "Found target lock, Mac=" + mac + ", call api PreUnlockBike");
            lockDevice = param.getDevice();
            AppDataCache.saveBikeVersion(mac, param.getVersion());
            EventBus.getDefault().post(new BleWillUnlockEvent());
            pendingRequest = commandHelper.requestPreUnlock(null, mac);
        }
    }

    private void startScan() {
        remoteUnlocked = false;
        scanStopped = false;
        needPostIoErrorEvent = true;
        LogUtil.debug(TAG, "Scan start, first handle scan delayed is " + 1000);
        final LiteBluetooth bluetooth = CyouApplication.getInstance().getBluetooth();
        scanCallback = new PeriodScanCallback(10000) {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String name = device.getName();
                String mac = device.getAddress();
                AppConstants.BikeVersion bikeVersion = commandHelper.resolveLockType(name, scanRecord);
                LogUtil.debug(TAG, "Found bluetooth device: Name=" + name + ", Mac=" + mac);
                synchronized (lockParamsMap) {
                    if (!scanStopped && bikeVersion != null) {
                        LogUtil.debug(TAG, "Found bluetooth lock: Mac=" + mac + ", Name=" + name + ", RSSI=" + rssi);
                        LockParams lockParams = lockParamsMap.get(mac);
                        if (lockParams == null) {
                            lockParams = new LockParams(name, mac, bikeVersion, rssi);
                        } else {
                            lockParams.appendRssi(rssi);
                        }
                        lockParams.setDevice(device);
                        lockParamsMap.put(mac, lockParams);
                    }
                }
            }

            @Override
            public void onScanTimeout() {
                if (!scanStopped) {
                    LogUtil.warn(TAG, "Scan timeout");
                    postIoError(BleIOErrorEvent.ErrorType.Timeout);
                    resetState(true);
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                long startScanTime = System.currentTimeMillis();
                while (!scanStopped && !bluetooth.startLeScan(scanCallback)) {
                    if (System.currentTimeMillis() - startScanTime > 10000) {
                        // 蓝牙无法正常启动
                        LogUtil.warn(TAG, "StartLeScan timeout");
                        postIoError(BleIOErrorEvent.ErrorType.Timeout);
                        resetState(true);
                        return;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        LogUtil.error(TAG, "", e);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleScanResult(-50, 0);
                    }
                }, 1000L);
            }
        }.start();
    }

    private class PendingCommand {
        private final BleCharactCallback callback;
        private final byte[] cmd;
        private final int cmdHash;

        private PendingCommand(byte[] cmd, BleCharactCallback callback) {
            this.cmd = cmd;
            this.callback = callback;
            cmdHash = Arrays.hashCode(cmd);
        }
    }
}
