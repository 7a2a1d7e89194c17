/*
 * Binds a MapFragment's mapParent FrameLayout from the given view when constructed; unbind clears
 * that field and its own reference, and a second unbind does nothing.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    public MapFragment_ViewBinding(MapFragment target, View source) {
        this.target = target;

        target.mapParent = Utils.findRequiredViewAsType(source, R.id.mapParent, "field 'mapParent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.mapParent = null;
            target = null;
        }
    }
}
