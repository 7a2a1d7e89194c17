/*
 * Stand-in for lite-bluetooth's BleException: why a BLE connection or a characteristic operation
 * failed.
 */
package com.litesuits.bluetooth.exception;

public class BleException extends Exception {
    public BleException(String description) {
        super(description);
    }
}
