package com.zenlanor.xiyou.cyou.util;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppConstants {

  private static final String TAG = "";
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
  public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
  public static final DecimalFormat secondaryDecimalFormat = new DecimalFormat("#.##");
  public static final DecimalFormat roundedDecimalFormat = new DecimalFormat("#.##");

  public static final LatLng DEFAULT_LOCATION = new LatLng(31.2396, 121.4997);

  public enum DownloadType {
    DownloadSplashAD, DownloadRollingADs
  }

  public enum BluetoothCommand {
    Scan,
    EndScan,
    Unlock,
    Unhold,
    Lock,
    DestroyBluetooth,
    RestoreConnection,
    ForceFinish,
    ForceFinishNoCache,
    ForceHold,
    ForceHoldNoCache,
    RemoteUnlocked,
    CheckLockDistance,
  }

  public enum ApiEnv {
    Debug,
    PreRelease,
    Release,
    Custom;

    public static ApiEnv parse(String str) {
      try {
        return valueOf(str);
      } catch (Exception e) {
        LogUtil.error(TAG, "No such api-env: " + str, e);
      }
      return null;
    }
  }

  public enum BikeVersion {
    C1, C2;

    public static BikeVersion parse(String str) {
      try {
        return valueOf(str);
      } catch (Exception e) {
        LogUtil.error(TAG, "No such bike version: " + str, e);
        return null;
      }
    }
  }
}
