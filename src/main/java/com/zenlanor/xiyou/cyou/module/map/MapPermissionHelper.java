/*
 * Asks for four runtime permissions (fine and coarse location, writing external storage, phone
 * state) on behalf of a map view and sends the outcome to that view's callbacks.
 * requestPermissions starts the flow; the activity's result must then be passed to
 * onRequestPermissionsResult, and both sides use request code 9001 to match.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

public class MapPermissionHelper {
    /**
     * The same array is both requested and checked for rationale, so a change here affects both
     * paths.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    static void requestPermissions(MapContract.MapView2 mapFragment) {
        if (PermissionUtils.hasSelfPermissions(mapFragment.getContext2(), PERMISSIONS)) {
            mapFragment.onPermissionGranted();
        } else {
            // The cast needs every MapView2 passed in to be a Fragment, or a ClassCastException is
            // thrown; with no activity attached, no request is made and no callback follows.
            FragmentActivity activity = ((Fragment) mapFragment).getActivity();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 9001);
            }
        }
    }

    static void onRequestPermissionsResult(MapContract.MapView2 mapView2, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            // Any other request code is ignored.
            case 9001: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 权限已被授予
                    mapView2.onPermissionGranted();
                } else {
                    // 权限被拒绝，查看原因
                    if (PermissionUtils.shouldShowRequestPermissionRationale((Fragment) mapView2, PERMISSIONS)) {
                        // Only when the rationale check returns true for this array is the
                        // rationale shown; otherwise the denied notice is shown.
                        mapView2.showPermissionRationale();
                    } else {
                        mapView2.showPermissionDenied();
                    }
                }
                return;
            }
        }
    }
}
