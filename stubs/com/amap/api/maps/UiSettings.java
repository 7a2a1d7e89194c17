/*
 * Stand-in for AMap's UiSettings (com.amap.api.maps): the map's own controls; values are kept only.
 */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true, tiltGestures = true, myLocationButton, scaleControls, rotateGestures = true;
    private int logoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
