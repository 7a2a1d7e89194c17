package com.zenlanor.xiyou.cyou.module.trip;

/**
 * A progress dialog the trip page keeps while a remote lock or unlock runs.
 */
public interface TripViewsCallback {
    void complete();

    boolean isShowing();
}
