/*
 * Checks whether a package is installed. It builds a route URI from a start and an end coordinate
 * for one of three map apps, chosen by name, and opens it with an ACTION_VIEW intent.
 */
package com.zenlanor.xiyou.cyou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a riding route to an installed map app. The map is picked by the name the park screen
 * shows for it.
 */
public class MapNavigationUtil {

  public static boolean isAppInstalled(Context context, String packageName) {
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, so the exception
      // is the "not installed" answer.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static void navigate(String mapName, Activity activity, double fromLat, double fromLng,
                              double toLat, double toLng) {
    String uri;
    if ("\u9ad8\u5fb7\u5730\u56fe".equals(mapName)) {
      uri = "amapuri://route/plan/?slat=" + fromLat + "&slon=" + fromLng + "&dlat=" + toLat
          + "&dlon=" + toLng + "&dev=0&t=3";
    } else if ("\u767e\u5ea6\u5730\u56fe".equals(mapName)) {
      // This URI asks for riding mode and marks the coordinates as GCJ-02.
      uri = "baidumap://map/direction?origin=" + fromLat + "," + fromLng + "&destination=" + toLat
          + "," + toLng + "&coord_type=gcj02&mode=riding";
    } else {
      uri = "qqmap://map/routeplan?type=bike&fromcoord=" + fromLat + "," + fromLng + "&tocoord="
          + toLat + "," + toLng;
    }
    // Nothing here catches ActivityNotFoundException, so the chosen app has to be installed.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
  }
}
