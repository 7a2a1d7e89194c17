/*
 * Handles QRCodeScanActivity's camera permission flow with request code 9002.
 * requestCameraWithCheck runs from onStart. When hasSelfPermissions passes, scanning starts at
 * once; when shouldShowRequestPermissionRationale passes, the rationale callback runs; otherwise
 * the system permission dialog is shown. onRequestPermissionsResult then either starts scanning or
 * picks one of the two denial callbacks.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

class CameraPermissionHelper {
    /**
     * The only permission requested; the same array goes to every check and to the request.
     */
    private static final String PERMISSION_CAMERA[] = {
        "android.permission.CAMERA",
    };

    static void requestCameraWithCheck(QRCodeScanActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, PERMISSION_CAMERA)) {
            activity.showNotFoundDelayed();
            return;
        }
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_CAMERA)) {
            activity.onCameraPermissionRationale(new CameraPermissionRequest(activity));
            return;
        }
        ActivityCompat.requestPermissions(activity, PERMISSION_CAMERA, 9002);
    }

    static void onRequestPermissionsResult(QRCodeScanActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 9002) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.showNotFoundDelayed();
            return;
        }
        // When this check fails, onCameraPermissionDeniedAgain runs; otherwise
        // onCameraPermissionDenied runs. Both show a toast and finish.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_CAMERA)) {
            activity.onCameraPermissionDeniedAgain();
            return;
        }
        activity.onCameraPermissionDenied();
    }

    /**
     * Wraps the activity so it can be passed to onCameraPermissionRationale as a PermissionRequest.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final QRCodeScanActivity activity;

        private CameraPermissionRequest(QRCodeScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void proceed() {
            ActivityCompat.requestPermissions(activity, PERMISSION_CAMERA, 9002);
        }

        @Override
        public void cancel() {
            activity.onCameraPermissionDenied();
        }
    }
}
