/*
 * Gates album loading on read access to external storage for an AlbumFragment.
 * requestStoragePermission loads at once when access is held, hands a PermissionCallback to the
 * fragment when a rationale should be shown, and otherwise asks the system through the fragment's
 * activity. onPermissionResult then loads the albums or shows one of two hints.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class AlbumPermissions {

    private final static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    static void requestStoragePermission(AlbumFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getContext(), permissions)) {
            target.loadAlbums();
            return;
        }

        if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            target.onPermissionRefused(new PermissionCallback(target));
            return;
        }

        FragmentActivity activity = target.getActivity();

        if (activity != null) {
            // Request code 3 must match the case in onPermissionResult; with no activity attached
            // nothing is requested.
            ActivityCompat.requestPermissions(activity, permissions, 3);
        }
    }

    static void onPermissionResult(AlbumFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // verifyPermissions passes only when every result is granted; on denial, a
                // still-allowed rationale gives the denied hint, otherwise the never-ask hint.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadAlbums();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    target.showPermissionDeniedHint();
                } else {
                    target.showPermissionNeverAskHint();
                }
                break;
        }

    }

    /**
     * Lets the fragment continue after a rationale, where proceed repeats the system request with
     * code 3, or give up, where cancel shows the denied hint.
     */
    private static final class PermissionCallback implements PermissionRequest {

        private final AlbumFragment fragment;

        private PermissionCallback(AlbumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void proceed() {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, 3);
            }
        }

        @Override
        public void cancel() {
            fragment.showPermissionDeniedHint();
        }
    }
}
