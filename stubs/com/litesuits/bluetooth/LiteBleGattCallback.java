/*
 * Stand-in for lite-bluetooth's LiteBleGattCallback: a GATT callback told when the connection it
 * was given to comes up (onConnectSuccess) or goes down or fails (onConnectFailure).
 */
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import com.litesuits.bluetooth.exception.BleException;

public abstract class LiteBleGattCallback extends BluetoothGattCallback {

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(BleException exception);

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            onConnectSuccess(gatt, status);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            onConnectFailure(new BleException("Disconnected, gatt status " + status));
        }
    }
}
