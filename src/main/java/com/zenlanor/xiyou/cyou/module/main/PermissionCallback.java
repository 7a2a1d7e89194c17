/*
 * Callbacks through which the camera permission flow reports grant, rationale, denial or permanent
 * denial.
 */
package com.zenlanor.xiyou.cyou.module.main;

import permissions.dispatcher.PermissionRequest;

public interface PermissionCallback {
  void onPermissionGranted();

  void showRationale(PermissionRequest request);
  void onPermissionDenied();
  void onPermissionPermanentlyDenied();
}
