/*
 * Stand-in for AMap's MapView (com.amap.api.maps): a plain view that draws its AMap's overlays and
 * passes touches to it. OnMapLoadedListener fires once, posted to the main thread, after the view's
 * first layout following onCreate.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean created, loaded;

    public MapView(Context context, AMapOptions options) {
        super(context);
        BitmapDescriptorFactory.setContext(context.getApplicationContext());
        map = new AMap(this, options == null ? null : options.getCamera());
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (!loaded && isLaidOut()) {
            loaded = true;
            map.onLoaded();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (created && !loaded) {
            loaded = true;
            map.onLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }
}
