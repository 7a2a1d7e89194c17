package com.zenlanor.xiyou.cyou.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceLocation;
import com.channel.reader.core.ChannelReader;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.ShowBikeFencesEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowHoldingBikeEvent;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.TripTrail;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.RadixUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.login.LoginDialog;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.module.trip.TripFinishDialog;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionUtils;

public class BikeUtils {

  public static int minutesBetween(String dateStr1, String dateStr2) {
    try {
      if (dateStr1.equals("") || dateStr2.equals("")) {
        return 0;
      }
      final long date1 = AppConstants.DATE_FORMAT.parse(dateStr1).getTime();
      final long date2 = AppConstants.DATE_FORMAT.parse(dateStr2).getTime();
      final float diff = Math.abs(date2 - date1);
      final float minutes = diff / (1000 * 60);
      return (int) Math.max(1, Math.ceil(minutes)); // less than 1 min => 1 min
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static AppConstants.ApiEnv getApiEnv(Context context) {
    AppConstants.ApiEnv apiEnv;
    final String env = ConfigUtil.getString(context, CyouConfigKey.ApiENV);
    if (!TextUtils.isEmpty(env)) {
      apiEnv = AppConstants.ApiEnv.parse(env);
    } else {
      apiEnv = null;
    }
    if (apiEnv == null) {
      apiEnv = AppConstants.ApiEnv.parse("Release");
    }
    if (apiEnv == null) {
      apiEnv = AppConstants.ApiEnv.Debug;
    }

    return apiEnv;
  }

  // divide by 10
  public static double tenthsToValue(double value) {
    return value / (double) 10;
  }

  public static CharSequence formatWeight(Context context, String weightText) {
    final int weightValue = (int) Math.ceil(BikeUtils.tenthsToValue(AppUtils.parseInt(weightText)));
    final String unitText;
    int count;
    if (weightValue < 10000) {
      unitText = ResourceUtils.getString(context, R.string.gram);
      count = weightValue;
    } else {
      unitText = ResourceUtils.getString(context, R.string.kilogram);
      count = Math.round((float) weightValue / 1000);
    }
    return AppUtils.formatString(context, R.string.format_big_small_desc, String.valueOf(count), unitText);
  }

  public static CharSequence formatDistance(Context context, String distanceText) {
    final int distance = AppUtils.parseInt(distanceText);
    final int count;
    final int unitResId;
    if (distance < 10000) {
      unitResId = R.string.metre;
      count = distance;
    } else {
      unitResId = R.string.kilometre;
      count = Math.round((float) distance / 1000);
    }
    final String unitText = ResourceUtils.getString(context, unitResId);
    return AppUtils.formatString(context, R.string.format_big_small_desc, String.valueOf(count),
        unitText);
  }

  public static CharSequence formatDuration(Context context, String durationText) {
    final float duration = (float) AppUtils.parseInt(durationText);
    final int count;
    final int unitResId;
    if (duration / 60 < 1000) {
      unitResId = R.string.minute;
      count = Math.round(duration / 60);
    } else {
      unitResId = R.string.hour;
      count = Math.round(duration / 60 / 60);
    }
    final String unitText = ResourceUtils.getString(context, unitResId);
    return AppUtils.formatString(context, R.string.format_big_small_desc, String.valueOf(count),
        unitText);
  }

  public static CharSequence linkifyLocationText(final TextView textView, String priceDesc, final ClickListener listener) {
    final Pattern p = Pattern.compile("指定地点|指定区域");
    final Matcher matcher = p.matcher(priceDesc);
    if (matcher.find()) {
      final int start = matcher.start();
      final int end = matcher.end();
      final SpannableString ss = new SpannableString(priceDesc);
      ss.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          if (listener != null) {
            listener.onClick2(widget);
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(ResourceUtils.getColor(textView.getContext(), R.color.red));
          ds.setUnderlineText(false);
        }
      }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView.setHighlightColor(Color.TRANSPARENT);
      return ss;
    }
    return priceDesc;
  }

  public interface ClickListener {
    void onClick2(View view);
  }

  public static CharSequence formatFenceHint(final TextView view, boolean exceedHolding) {
    final Context context = view.getContext();
    final SpannableString spannable = new SpannableString(ResourceUtils.getString(context, exceedHolding ?
        R.string.fences_holding_hint : R.string.fences_hint));

    final String spannableText1 = ResourceUtils.getString(context, R.string.key_limit_area);
    final String spannableText2 = ResourceUtils.getString(context, R.string.key_used_bike);

    final Matcher matcher1 = Pattern.compile(spannableText1).matcher(spannable);
    if (matcher1.find()) {
      spannable.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          EventBus.getDefault().post(new ShowBikeFencesEvent());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(ResourceUtils.getColor(context, R.color.red));
        }
      }, matcher1.start(), matcher1.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    final Matcher matcher2 = Pattern.compile(spannableText2).matcher(spannable);
    if (matcher2.find()) {
      spannable.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          EventBus.getDefault().post(new ShowHoldingBikeEvent());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(ResourceUtils.getColor(context, R.color.red));
        }
      }, matcher2.start(), matcher2.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    return spannable;
  }

  public static String getChannelName(Context context) {
    String channelName = ChannelReader.getChannel(context.getApplicationContext());
    return TextUtils.isEmpty(channelName) ? "RideHubDefault" : channelName;
  }

  public static String createPhotoFilePath() {
    SimpleDateFormat timeStampFormat = new SimpleDateFormat("", Locale.CHINA);
    Uri dir = StorageUtil.getDirectoryUri("RideHub/Pictures");
    String filename = "RideHub_" + timeStampFormat.format(new Date()) + ".jpg";
    return dir.getPath() + "/" + filename;
  }

  public static String parseBikeCode(String qrCode) {
    if (!TextUtils.isEmpty(qrCode)) {
      int indexOfBar = qrCode.indexOf('|');
      if (indexOfBar > 0) {
        String text = qrCode.substring(0, indexOfBar);
        return RadixUtils.convert(text, 62, 10);
      }
    }
    return null;
  }

  public static List<LatLng> createCrossPoints(LatLng point, double distance) {
    List<LatLng> cross = new ArrayList<>();
    final double perLon = 1 / (111 * 1000 * Math.cos(Math.toRadians(point.latitude)));
    final double perLat = 1 / (111 * 1000 * 1.0);
    final double deltaLat = perLat * distance;
    final double deltaLon = perLon * distance;

    // 十字圈
    cross.add(new LatLng(point.latitude - deltaLat, point.longitude));
    cross.add(new LatLng(point.latitude + deltaLat, point.longitude));
    cross.add(new LatLng(point.latitude, point.longitude - deltaLon));
    cross.add(new LatLng(point.latitude, point.longitude + deltaLon));
    return cross;
  }

  public static List<TraceLocation> toTraceLocations(List<LatLng> values) {
    List<TraceLocation> results = new ArrayList<>();
    if (values != null && !values.isEmpty()) {
      for (LatLng value : values) {
        TraceLocation location = new TraceLocation();
        location.setLatitude(value.latitude);
        location.setLongitude(value.longitude);
        results.add(location);
      }
    }
    return results;
  }

  public static void handleResultCode(Activity context, int code, String message, DepositInfo depositInfo) {
    switch (code) {
      case 1006: {
        if (CyouApplication.getInstance().isTestMode()) {
          TripFinishDialog.showOnce(context, null, null, true);
        } else {
          RechargeActivity.start(context, message);
        }
        break;
      }

      case 1021: {
        int needPay = depositInfo == null ? 0 : depositInfo.getNeedPay();
        if (needPay > 0 && needPay != depositInfo.getDeposit() && context instanceof BaseActivity) {
          PayHelper helper = new PayHelper(((BaseActivity) context));
          String orderShortId = UUID.randomUUID().toString();
          double originalAmount = 0d;
          helper.payWithTitle(needPay, originalAmount, null, PayHelper.PayPurpose.Deposit, depositInfo.getMessage(), orderShortId);
          CyouApplication.getInstance().setPayload(orderShortId);
        } else {
          DepositRechargeActivity.startWithNeedPay(context, needPay);
        }
        break;
      }

      case 1019:
        RealNameAutActivity.start(context);
        break;
    }
  }

  public static void openPriceList(Activity activity, String currentLockNo) {
    String userId = AppDataCache.getStoredToken(activity);
    if (TextUtils.isEmpty(userId)) {
      userId = "0";
    }
    String baseUrl = getMobileBaseUrl(activity);
    String url = AppUtils.formatString("{0}views/app/priceList.html?lockNo={1}&userId={2}", baseUrl, currentLockNo, userId).toString();
    WebViewActivity.start(activity, ResourceUtils.getString(activity, R.string.bike_price), url);
  }

  public static boolean checkDepositAndAuth(Activity activity) {
    final UserInfo user = AppDataCache.getUser(activity);
    if (user != null) {
      boolean condition = (AppDataCache.getDeposit().isFreeDeposit()) ||
          (AppUtils.parseDouble(user.getCreditScore()) > 0 || AppUtils.parseDouble(user.getDeposit()) > 0);
      if (condition) {
        if (!user.isAuthed()) {
          RealNameAutActivity.start(activity);
        } else {
          return true;
        }
      } else {
        DepositRechargeActivity.start(activity);
      }
    } else {
      LoginDialog.showFor(activity);
    }
    return false;
  }

  public static boolean checkPreconditions(Activity activity, boolean checkNetwork, boolean checkLogin,
                                           boolean checkLocation) {
    if (checkNetwork) {
      if (!AppUtils.isNetworkAvailable((Context) activity)) {
        ToastUtils.show(activity, R.string.bad_network_hint, Toast.LENGTH_SHORT);
        return false;
      }
    }

    if (checkLogin && !CyouApplication.getInstance().isLoggedIn()) {
      LoginDialog.showFor(activity);
      return false;
    }

    if (checkLocation) {
      if (!AppUtils.isLocationEnabled((Context) activity)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.enable_location_hint);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.setPositiveButton(R.string.to_enable, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AppUtils.openLocationSettings(activity);
            dialog.dismiss();
          }
        });
        builder.create().show();
        return false;
      }

      if (!PermissionUtils.hasSelfPermissions((Context) activity,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
        ToastUtils.show(activity, R.string.no_permissions_for_location_hint, Toast.LENGTH_SHORT);
        return false;
      }

      if (AppDataCache.getLocation() == null) {
        ToastUtils.show(activity, R.string.no_current_location, Toast.LENGTH_SHORT);
        return false;
      }
    }
    return true;
  }

  public static int calculateTripDistance(List<TripTrail> trail) {
    int size = trail == null ? 0 : trail.size();
    int distance = 0;
    if (size > 1) {
      for (int i = 1; i < size; i++) {
        TripTrail prev = trail.get(i - 1);
        TripTrail cur = trail.get(i);
        final float lineDistance = AMapUtils.calculateLineDistance(new LatLng(prev.getLatitude(), prev.getLongitude()),
            new LatLng(cur.getLatitude(), cur.getLongitude()));
        distance += lineDistance;
      }
    }

    return distance;
  }

  public static AppConstants.BikeVersion getBikeVersion(String lockNo, String secretBit) {
    if (!TextUtils.isEmpty(lockNo) && lockNo.toUpperCase().startsWith("")) {
      return AppConstants.BikeVersion.C2;
    }
    return AppDataCache.getBikeVersion(secretBit);
  }

  public static File getUpdateFile(String fileName) {
    File external = Environment.getExternalStorageDirectory();
    File updatePath = new File(external, "RideHub/Update");
    return new File(updatePath, fileName);
  }

  public static String lastSevenChars(String chars) {
    int length = chars == null ? 0 : chars.length();
    return length > 7 ? chars.substring(length - 7) : chars;
  }

  public static String getScheme(Context context) {
    return getApiEnv(context) == AppConstants.ApiEnv.Release ? "https" : "http";
  }

  public static String getApiBaseUrl(Context context) {
    String apiHostSuffix = getApiHostSuffix(context);
    String host = "";
    String port = "";
    if (apiHostSuffix.startsWith(":")) {
      port = apiHostSuffix;
    } else {
      host = apiHostSuffix;
    }

    String format = "{0}://{1}api.ridehub.example{2}/";
    return AppUtils.formatString(format, getScheme(context), host, port).toString();
  }

  public static String getMobileBaseUrl(Context context) {
    String apiHostSuffix = getApiHostSuffix(context);
    String host = "";
    String port = "";
    if (apiHostSuffix.startsWith(":")) {
      port = apiHostSuffix;
    } else {
      host = apiHostSuffix;
    }

    String format = "{0}://{1}m.ridehub.example{2}/";
    return AppUtils.formatString(format, getScheme(context), host, port).toString();
  }

  public static String getApiHostSuffix(Context context) {
    AppConstants.ApiEnv apiEnv = getApiEnv(context);
    switch (apiEnv) {
      case Debug:
        return "";
      case PreRelease:
        return ":90";
      case Release:
        return "";
      case Custom:
        return ConfigUtil.getString(context, CyouConfigKey.CustomENVHost);
    }
    return "";
  }

  public static String formatDecimal(String numberText) {
    if (!TextUtils.isEmpty(numberText)) {
      double number = AppUtils.parseDouble(numberText);
      return AppConstants.roundedDecimalFormat.format(number);
    }
    return numberText;
  }

  public static String toPolylineString(List<LatLng> locations) {
    StringBuilder sb = new StringBuilder();
    for (LatLng location : locations) {
      sb.append(';').append(location.latitude).append(',').append(location.longitude);
    }
    if (sb.length() > 0) {
      return sb.substring(1);
    }
    return sb.toString();
  }

  public static String extractBikeId(String payload) {
    String tag = null;
    if (!TextUtils.isEmpty(payload)) {
      String prefix = "http://ridehub.example/b/";
      if (payload.startsWith(prefix)) {
        int index = payload.lastIndexOf('/');
        if (index == prefix.length() - 1) {
          String text = payload.substring(index + 1);
          try {
            StringBuilder id = new StringBuilder(String.valueOf(RadixUtils.toDecimal(text, 62)));
            if (id.length() == 12) {
              tag = id.toString();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        tag = "" + payload;
      }
    }
    return tag;
  }

  public static void openAlipayUrl(Context context, String orderString) {
    String url = "";
    String targetUrl = AppUtils.formatString("https://openapi.alipay.com/gateway.do?{0}", orderString).toString();
    String encodedTargetUrl = AppUtils.encodeUrl(targetUrl);
    url += encodedTargetUrl;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    context.startActivity(intent);
  }

}
