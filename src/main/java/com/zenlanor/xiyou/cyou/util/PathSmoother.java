package com.zenlanor.xiyou.cyou.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a recorded track. Points closer than 5 m to the last kept point are dropped (the last
 * point always stays the end), then every inner point is averaged with its neighbours (weights
 * 1-2-1), once per step of intensity. The ends never move.
 */
public class PathSmoother {
    private static final float MIN_GAP_METRES = 5f;
    private int intensity = 3;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public List<LatLng> smooth(List<LatLng> points) {
        List<LatLng> result = new ArrayList<>();
        for (LatLng point : points) {
            if (result.isEmpty() || AMapUtils.calculateLineDistance(result.get(result.size() - 1), point) >= MIN_GAP_METRES) {
                result.add(point);
            }
        }
        if (result.isEmpty()) {
            return result;
        }
        LatLng end = points.get(points.size() - 1);
        if (result.get(result.size() - 1) != end) {
            if (result.size() > 1) {
                result.set(result.size() - 1, end);
            } else {
                result.add(end);
            }
        }
        for (int pass = 0; pass < intensity; pass++) {
            List<LatLng> next = new ArrayList<>(result);
            for (int i = 1; i < result.size() - 1; i++) {
                LatLng a = result.get(i - 1), b = result.get(i), c = result.get(i + 1);
                next.set(i, new LatLng((a.latitude + 2 * b.latitude + c.latitude) / 4,
                        (a.longitude + 2 * b.longitude + c.longitude) / 4));
            }
            result = next;
        }
        return result;
    }
}
