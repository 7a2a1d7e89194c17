/*
 * Reads two optional drawables from XML and paints them after the normal drawing. setPressed keeps
 * its own pressed flag and invalidates on a change, so that draw adds or drops the overlay.
 */
package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenlanor.xiyou.cyou.common.ResourceIds;

/**
 * A RelativeLayout that paints an optional border and, while pressed, a touch overlay over its
 * children.
 */
public class TouchableRelativeLayout extends RelativeLayout {

    private Drawable borderDrawable;
    private Drawable touchedDrawable;
    /**
     * Kept separately so that setPressed redraws only when the state really changes.
     */
    private boolean pressed;

    public TouchableRelativeLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Without this the layout may skip draw, and neither drawable would appear.
        setWillNotDraw(false);
        // The code-only constructor passes null, which leaves both drawables null so draw paints
        // nothing extra.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.TouchableRelativeLayout);
            touchedDrawable = a.getDrawable(ResourceIds.Styleable.TouchableRelativeLayout_touched_drawable);
            borderDrawable = a.getDrawable(ResourceIds.Styleable.TouchableRelativeLayout_border_drawable);
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the border and overlay land on top of them.
        super.draw(canvas);
        for (Drawable drawable : new Drawable[]{borderDrawable, pressed ? touchedDrawable : null}) {
            // Skips a layout of zero size, such as one before its first layout pass.
            if (drawable != null && getWidth() > 0 && getHeight() > 0) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A layout that is not clickable never shows the overlay, because its flag stays false.
        if (isClickable() && this.pressed != pressed) {
            this.pressed = pressed;
            invalidate();
        }
    }
}
