/*
 * Stand-in for Qiniu's FixedZone: a region chosen by the app rather than looked up. The stand-in
 * stores every upload in one local folder, so a region carries nothing.
 */
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone();

    private FixedZone() {
    }
}
