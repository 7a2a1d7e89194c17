/*
 * Stand-in for AMap's TraceListener (com.amap.api.trace).
 */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorMessage);

    void onTraceProcessing(int lineID, int segmentID, List<LatLng> segPoints);

    void onFinished(int lineID, List<LatLng> points, int distance, int time);
}
