/*
 * Stand-in for lite-bluetooth's PeriodScanCallback: an LE scan callback for a scan that
 * LiteBluetooth stops after the given time, calling onScanTimeout() on the main thread.
 */
package com.litesuits.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    private final long timeoutMillis;

    public PeriodScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onScanTimeout();
}
