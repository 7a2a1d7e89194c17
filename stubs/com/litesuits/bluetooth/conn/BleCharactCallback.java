/*
 * Stand-in for lite-bluetooth's BleCharactCallback: the answer to a characteristic write or to
 * each notification of a characteristic. getBluetoothGattCallback() is the GATT callback the
 * connector added to LiteBluetooth for it, for the caller to remove when done.
 */
package com.litesuits.bluetooth.conn;

import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.litesuits.bluetooth.exception.BleException;

public abstract class BleCharactCallback {
    private BluetoothGattCallback bluetoothGattCallback;

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    public BluetoothGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    void setBluetoothGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        this.bluetoothGattCallback = bluetoothGattCallback;
    }
}
