/*
 * Stand-in for Qiniu's Zone: the storage region an upload goes to.
 */
package com.qiniu.android.common;

public abstract class Zone {
}
