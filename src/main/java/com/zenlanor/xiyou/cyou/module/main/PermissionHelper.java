/*
 * Runs the camera permission request for a callback that is also an Activity.
 * requestCameraPermission reports a grant at once if the permission is already held, offers a
 * rationale through RationaleRequest, or asks the system with request code 9003. The Activity must
 * pass the system's answer to onRequestPermissionsResult, which matches that same code and reports
 * grant, denial or permanent denial. A callback that is not an Activity gets no call at all.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class PermissionHelper {

  private static final String[] CAMERA_PERMISSIONS = new String[] {
      Manifest.permission.CAMERA
  };

  /**
   * Ends without calling the callback unless the callback is an Activity.
   */
  public static void requestCameraPermission(final PermissionCallback callback){
    Activity activity = null;
    if(callback instanceof Activity){
      activity = (Activity)callback;
    }
    if(activity != null){
      if(PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)){
        callback.onPermissionGranted();
      }else{
        if(PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)){
          // The rationale request lets the callback continue the system request with proceed or
          // end with cancel.
          callback.showRationale(new RationaleRequest(callback));
        }else {
          ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 9003);
        }
      }
    }
  }

  /**
   * Codes other than 9003 are ignored, so answers to other requests never reach the callback.
   */
  public static void onRequestPermissionsResult(PermissionCallback callback, int requestCode, int[] grantResults){
    Activity activity = null;
    if(callback instanceof Activity){
      activity = (Activity)callback;
    }
    if(activity != null) {
      switch (requestCode) {
        case 9003:
          if(PermissionUtils.verifyPermissions(grantResults)){
            callback.onPermissionGranted();
          }else {
            // no rationale to show any more means the user chose not to be asked again
            if(PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)){
              callback.onPermissionDenied();
            }else{
              callback.onPermissionPermanentlyDenied();
            }
          }
          break;
      }
    }
  }

  /**
   * Handed to showRationale; proceed repeats the system request with the same code by casting the
   * callback to Activity, and cancel reports an ordinary denial.
   */
  private final static class RationaleRequest implements PermissionRequest {

    private final PermissionCallback callback;

    private RationaleRequest(PermissionCallback callback) {
      this.callback = callback;
    }

    @Override
    public void proceed() {
      ActivityCompat.requestPermissions((Activity) callback, CAMERA_PERMISSIONS, 9003);
    }

    @Override
    public void cancel() {
      callback.onPermissionDenied();
    }

  }
}
