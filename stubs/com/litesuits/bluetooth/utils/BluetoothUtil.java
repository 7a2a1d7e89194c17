/*
 * Stand-in for lite-bluetooth's BluetoothUtil: whether the device can do Bluetooth LE, as its
 * package manager reports.
 */
package com.litesuits.bluetooth.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class BluetoothUtil {

    private BluetoothUtil() {
    }

    public static boolean isBluetoothSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
