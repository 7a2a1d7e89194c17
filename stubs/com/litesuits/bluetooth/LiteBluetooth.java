/*
 * Stand-in for lite-bluetooth's LiteBluetooth: LE scanning and one GATT connection over
 * android.bluetooth. The lock is a device: a scan finds what the BluetoothAdapter reports to its
 * LeScanCallback, and the connection is BluetoothDevice.connectGatt's. Every GATT event of the
 * current connection is handed, on the main thread, to each callback added with addGattCallback
 * (connect adds its own); events of a closed connection are dropped.
 */
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.litesuits.bluetooth.conn.LiteBleConnector;
import com.litesuits.bluetooth.exception.BleException;
import com.litesuits.bluetooth.scan.PeriodScanCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiteBluetooth {
    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<BluetoothGattCallback> callbacks = new CopyOnWriteArraySet<>();
    private volatile BluetoothGatt bluetoothGatt;
    private volatile boolean connected;

    private final BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (gatt == bluetoothGatt) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
            }
            deliver(gatt, new Delivery() {
                @Override
                public void to(BluetoothGattCallback callback) {
                    callback.onConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            deliver(gatt, new Delivery() {
                @Override
                public void to(BluetoothGattCallback callback) {
                    callback.onServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            deliver(gatt, new Delivery() {
                @Override
                public void to(BluetoothGattCallback callback) {
                    callback.onCharacteristicWrite(gatt, characteristic, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            deliver(gatt, new Delivery() {
                @Override
                public void to(BluetoothGattCallback callback) {
                    callback.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            deliver(gatt, new Delivery() {
                @Override
                public void to(BluetoothGattCallback callback) {
                    callback.onDescriptorWrite(gatt, descriptor, status);
                }
            });
        }
    };

    public LiteBluetooth(Context context) {
        this.context = context;
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private interface Delivery {
        void to(BluetoothGattCallback callback);
    }

    /**
     * Hands an event of the given connection to the callbacks added at the time it runs, while
     * that connection is still the current one.
     */
    private void deliver(final BluetoothGatt gatt, final Delivery delivery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothGattCallback callback : callbacks) {
                    // One removed by an earlier callback, or a connection closed meanwhile, hears
                    // no more.
                    if (gatt == bluetoothGatt && callbacks.contains(callback)) {
                        delivery.to(callback);
                    }
                }
            }
        });
    }

    public void addGattCallback(BluetoothGattCallback callback) {
        callbacks.add(callback);
    }

    public void removeGattCallback(BluetoothGattCallback callback) {
        callbacks.remove(callback);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Asks the adapter to turn on; false when it refuses at once.
     */
    public boolean enableBluetooth() {
        return bluetoothAdapter.enable();
    }

    /**
     * Starts an LE scan that stops after the callback's timeout, which then hears onScanTimeout on
     * the main thread. False when the adapter does not start scanning.
     */
    public boolean startLeScan(final PeriodScanCallback callback) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopScan(callback);
                callback.onScanTimeout();
            }
        }, callback, SystemClock.uptimeMillis() + callback.getTimeoutMillis());
        if (bluetoothAdapter.startLeScan(callback)) {
            return true;
        }
        handler.removeCallbacksAndMessages(callback);
        return false;
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        handler.removeCallbacksAndMessages(callback);
        bluetoothAdapter.stopLeScan(callback);
    }

    public LiteBleConnector newBleConnector() {
        return new LiteBleConnector(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void connect(BluetoothDevice device, boolean autoConnect, LiteBleGattCallback callback) {
        addGattCallback(callback);
        bluetoothGatt = device.connectGatt(context, autoConnect, coreGattCallback);
        if (bluetoothGatt == null) {
            callback.onConnectFailure(new BleException("Gatt connection not started"));
        }
    }

    /**
     * Scans for the device with the given address and connects to it; the callback hears
     * onConnectFailure when it is not found in time.
     */
    public void scanAndConnect(final String mac, final boolean autoConnect, int timeoutMillis, final LiteBleGattCallback callback) {
        PeriodScanCallback scanCallback = new PeriodScanCallback(timeoutMillis) {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (mac.equalsIgnoreCase(device.getAddress())) {
                    stopScan(this);
                    connect(device, autoConnect, callback);
                }
            }

            @Override
            public void onScanTimeout() {
                callback.onConnectFailure(new BleException("Device not found: " + mac));
            }
        };
        if (!startLeScan(scanCallback)) {
            callback.onConnectFailure(new BleException("Scan not started"));
        }
    }

    /**
     * Disconnects and closes the current connection; its later events are dropped.
     */
    public void closeBluetoothGatt() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}
