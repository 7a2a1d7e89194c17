/*
 * Stand-in for AMap's LocationSource (com.amap.api.maps): a supplier of the map's own location dot.
 * The map activates it when my-location is enabled and deactivates it when disabled.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
