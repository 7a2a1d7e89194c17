/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient); the device here is
 * Android's LocationManager. A reading is its last known location from the GPS provider, else the
 * network provider, else the fused provider (the host sets them, e.g. with Robolectric's
 * ShadowLocationManager). startLocation delivers a reading on the main thread at once and then every
 * interval ms until stopLocation, or once with onceLocation. With need-address the city is the
 * locality Android's Geocoder gives for the point, else empty.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = read();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The device's last known location now, or null when it knows none. */
    public AMapLocation getLastKnownLocation() {
        AMapLocation location = read();
        return location.getErrorCode() == 0 ? location : null;
    }

    private AMapLocation read() {
        Location found = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (int i = 0; found == null && i < PROVIDERS.length; i++) {
                try {
                    found = manager.getLastKnownLocation(PROVIDERS[i]);
                } catch (IllegalArgumentException unknownProvider) {
                    // this device has no such provider
                }
            }
        } catch (SecurityException noPermission) {
            AMapLocation failure = new AMapLocation("lbs");
            failure.setErrorCode(12);
            return failure;
        }
        if (found == null) {
            AMapLocation failure = new AMapLocation("lbs");
            failure.setErrorCode(13);
            return failure;
        }
        AMapLocation location = new AMapLocation(found);
        if (option.isNeedAddress()) {
            location.setCity(cityOf(found));
        }
        return location;
    }

    @SuppressWarnings("deprecation")
    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            // no geocoder answer
        }
        return "";
    }
}
