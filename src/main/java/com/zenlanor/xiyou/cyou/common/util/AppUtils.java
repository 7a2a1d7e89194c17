package com.zenlanor.xiyou.cyou.common.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.util.FieldInfo;
import com.alibaba.fastjson.util.JavaBeanInfo;
import com.alibaba.fastjson.util.TypeUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanor.xiyou.cyou.common.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: text formatting, number parsing, screen transitions, status bar, device
 * settings, and checks of user input.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    private static final Pattern BIKE_NO = Pattern.compile("\\d{7,}");

    /**
     * Replaces each "{n}" in the pattern with String.valueOf(args[n]); the pattern's styling
     * (spans) is kept. A placeholder without an argument stays as it is.
     */
    public static CharSequence formatString(CharSequence pattern, Object... args) {
        if (pattern == null) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(pattern);
        Matcher matcher = PLACEHOLDER.matcher(pattern);
        List<int[]> found = new ArrayList<>();
        while (matcher.find()) {
            found.add(new int[]{matcher.start(), matcher.end(), Integer.parseInt(matcher.group(1))});
        }
        for (int i = found.size() - 1; i >= 0; i--) {
            int[] place = found.get(i);
            if (args != null && place[2] < args.length) {
                sb.replace(place[0], place[1], String.valueOf(args[place[2]]));
            }
        }
        return pattern instanceof Spanned ? sb : sb.toString();
    }

    /**
     * formatString with the (possibly styled) text of a string resource as the pattern.
     */
    public static CharSequence formatString(Context context, int resId, Object... args) {
        return formatString(context.getText(resId), args);
    }

    /**
     * 0 for text that holds no number; a decimal is cut to its whole part.
     */
    public static int parseInt(String text) {
        if (text != null) {
            try {
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return (int) parseDouble(text);
            }
        }
        return 0;
    }

    /**
     * The number the text starts with (after blanks), e.g. 25.5 for "25.5km"; 0 when there is
     * none.
     */
    public static double parseDouble(String text) {
        if (text != null) {
            Matcher matcher = NUMBER.matcher(text.trim());
            if (matcher.lookingAt()) {
                return Double.parseDouble(matcher.group());
            }
        }
        return 0;
    }

    /**
     * A numeric id, or 0 when the text is not one.
     */
    public static long parseId(String text) {
        if (text != null) {
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The time in milliseconds, or 0 when the text does not match the format.
     */
    public static long parseDate(SimpleDateFormat format, String text) {
        if (text != null) {
            try {
                synchronized (format) {
                    return format.parse(text).getTime();
                }
            } catch (ParseException e) {
                LogUtil.warn(TAG, "Unparseable date: " + text);
            }
        }
        return 0;
    }

    public static String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets the animations of the activity switch that was just started or finished.
     */
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * The push transition: false after starting a screen (it slides in from the right), true
     * after finishing one (it slides out to the right).
     */
    public static void applyTransition(Activity activity, boolean finishing) {
        if (finishing) {
            overrideTransition(activity, R.anim.no_translate, R.anim.slide_out_right);
        } else {
            overrideTransition(activity, R.anim.slide_in_right, R.anim.no_translate);
        }
    }

    public static View findRootView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Makes room for the status bar above a view that lies under it: adds the bar's height to the
     * view's top padding and to a fixed height.
     */
    public static void addStatusBarPadding(Activity activity, View view) {
        int height = getStatusBarHeight(activity);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Lets the window draw the system bar backgrounds itself (needed for a coloured or
     * transparent status bar).
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (immersive) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Nothing in the app reads whether the splash was shown, so there is nothing to keep.
     */
    public static void setSplashShown(Context context, boolean shown) {
    }

    /**
     * Shows the avatar cropped to a circle.
     */
    public static void setupAvatar(Context context, SimpleDraweeView view) {
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /**
     * The JSON property names of a bean class (as fastjson names them, @JSONField names
     * included): with deserializable, those JSON parsing fills in (not marked deserialize=false);
     * otherwise those JSON writing emits (not marked serialize=false).
     */
    public static List<String> getFieldNames(Class<?> beanClass, boolean deserializable) {
        List<String> names = new ArrayList<>();
        if (deserializable) {
            for (FieldInfo info : JavaBeanInfo.build(beanClass, beanClass, null).fields) {
                names.add(info.name);
            }
        } else {
            for (FieldInfo info : TypeUtils.computeGetters(beanClass, null)) {
                names.add(info.name);
            }
        }
        return names;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void openBluetoothSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the camera app to take a photo into the file or content Uri given.
     */
    public static void startCamera(Activity activity, Uri output, int requestCode) {
        Uri uri = output;
        if ("file".equals(uri.getScheme())) {
            uri = StorageUtil.getFileUri(activity, new File(uri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Switches the torch of the first camera that has a flash.
     */
    public static void setFlashlight(Context context, boolean on) {
        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cm.getCameraIdList()) {
                Boolean flash = cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cm.setTorchMode(id, on);
                    break;
                }
            }
        } catch (CameraAccessException e) {
            LogUtil.error(TAG, "Set flashlight fail", e);
        }
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * A Bluetooth address in the "AA:BB:CC:DD:EE:FF" form.
     */
    public static boolean isValidMac(String text) {
        return text != null && MAC.matcher(text).matches();
    }

    /**
     * True when the text holds a bike number (7 or more digits in a row).
     */
    public static boolean isValidBikeNo(String text) {
        return text != null && BIKE_NO.matcher(text).find();
    }

    /**
     * The form the server uses: no separators, lower case ("aabbccddeeff").
     */
    public static String normalizeBluetooth(String mac) {
        return mac == null ? null : mac.replace(":", "").replace("-", "").toLowerCase();
    }

    /**
     * The form Android uses: upper case with ':' between byte pairs ("AA:BB:CC:DD:EE:FF").
     */
    public static String formatBluetooth(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return mac;
        }
        String plain = mac.replace(":", "").replace("-", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 2 == 0) {
                sb.append(':');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }
}
