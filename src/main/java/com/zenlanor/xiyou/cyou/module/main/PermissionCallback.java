package com.zenlanor.xiyou.cyou.module.main;

/**
 * Implemented by an Activity. PermissionHelper ignores any callback that is not one.
 */
public interface PermissionCallback {
  void onPermissionGranted();

  void showRationale(c.a.a_2 request);
  void onPermissionDenied();
  void onPermissionPermanentlyDenied();
}
