/*
 * Stand-in for lite-bluetooth's LiteBleConnector: characteristic operations on LiteBluetooth's
 * current GATT connection. Notifications are enabled by writing the client characteristic
 * configuration descriptor (CLIENT_CHARACTERISTIC_CONFIG); only notifications of the
 * characteristic named by HEART_RATE_MEASUREMENT reach the callback. Both names are writable and
 * default to the standard Bluetooth ones.
 */
package com.litesuits.bluetooth.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.exception.BleException;

import java.util.UUID;

public class LiteBleConnector {
    public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private final LiteBluetooth liteBluetooth;
    private BluetoothGattCharacteristic characteristic;

    public LiteBleConnector(LiteBluetooth liteBluetooth) {
        this.liteBluetooth = liteBluetooth;
    }

    /**
     * Picks the characteristic the next operation works on; the descriptor UUID is not used.
     */
    public LiteBleConnector withUUID(UUID serviceUUID, UUID charactUUID, UUID descriptorUUID) {
        BluetoothGatt gatt = liteBluetooth.getBluetoothGatt();
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUUID);
        characteristic = service == null ? null : service.getCharacteristic(charactUUID);
        return this;
    }

    /**
     * False when notifications cannot be asked for; a refused descriptor write comes to
     * onFailure.
     */
    public boolean enableCharacteristicNotification(final BleCharactCallback callback) {
        BluetoothGatt gatt = liteBluetooth.getBluetoothGatt();
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor == null) {
            return false;
        }
        callback.setBluetoothGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic changed) {
                if (UUID.fromString(HEART_RATE_MEASUREMENT).equals(changed.getUuid())) {
                    callback.onSuccess(changed);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor written, int status) {
                if (written == descriptor && status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onFailure(new BleException("Descriptor write failed, gatt status " + status));
                }
            }
        });
        liteBluetooth.addGattCallback(callback.getBluetoothGattCallback());
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * False when the write cannot start; otherwise its outcome comes to the callback.
     */
    public boolean writeCharacteristic(final BluetoothGattCharacteristic charact, byte[] data, final BleCharactCallback callback) {
        callback.setBluetoothGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic written, int status) {
                if (written.getUuid().equals(charact.getUuid())) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess(written);
                    } else {
                        callback.onFailure(new BleException("Characteristic write failed, gatt status " + status));
                    }
                }
            }
        });
        liteBluetooth.addGattCallback(callback.getBluetoothGattCallback());
        BluetoothGatt gatt = liteBluetooth.getBluetoothGatt();
        return gatt != null && charact.setValue(data) && gatt.writeCharacteristic(charact);
    }
}
