/*
 * Fresco SimpleDraweeView that darkens its image while pressed by applying overlayColor with a
 * MULTIPLY color filter, and restores defaultColorFilter when released. The pressed field
 * remembers the tint last applied, so setPressed only changes the filter when the state flips, and
 * only for clickable views unless ignoreClickable is set.
 */
package com.zenlanor.xiyou.cyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.zenlanor.xiyou.cyou.AppRes;
import com.facebook.drawee.view.SimpleDraweeView;

public class TouchableDraweeView extends SimpleDraweeView {
    private boolean pressed;
    private ColorFilter defaultColorFilter;
    private boolean ignoreClickable;
    /**
     * Color multiplied over the image when pressed; read from the attribute at index 0 with light
     * gray as default, or 0 for views built without attributes until setOverlayColor is called.
     */
    private int overlayColor;

    public TouchableDraweeView(Context context) {
        super(context);
        initAttrs(null);
    }

    public TouchableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppRes.Styleable.TouchableDraweeView);
            try {
                overlayColor = typedArray.getColor(0, Color.LTGRAY);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
    }

    protected void updateColorFilter() {
        // A null defaultColorFilter removes any filter on release.
        if (pressed) {
            setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
        } else {
            setColorFilter(defaultColorFilter);
        }
    }

    public ColorFilter getDefaultColorFilter() {
        return defaultColorFilter;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Changing clickability clears any pressed tint and the pressed flag.
        pressed = false;
        setColorFilter(defaultColorFilter);
    }

    public void setDefaultColorFilter(ColorFilter colorFilter) {
        // Takes effect on the next release or clickability change, not immediately.
        defaultColorFilter = colorFilter;
    }

    public void setIgnoreClickable(boolean ignoreClickable) {
        this.ignoreClickable = ignoreClickable;
    }

    public void setOverlayColor(int overlayColor) {
        // Takes effect at the next press.
        this.overlayColor = overlayColor;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Skipping equal states keeps repeated press events from reapplying the filter.
        if ((ignoreClickable || isClickable()) && this.pressed != pressed) {
            this.pressed = pressed;
            updateColorFilter();
        }
    }
}
