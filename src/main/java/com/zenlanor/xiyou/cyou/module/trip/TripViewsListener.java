package com.zenlanor.xiyou.cyou.module.trip;

/**
 * The unlock progress dialog the trip page keeps; its progress can be restarted.
 */
public interface TripViewsListener extends TripViewsCallback {
    /**
     * Restarts the progress; false when it could not be started.
     */
    boolean startProgress();
}
