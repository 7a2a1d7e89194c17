/*
 * Frame layout that draws an optional border drawable over its content and, while pressed, a
 * touched drawable above that. Both come from XML attributes or setters and are stretched to the
 * full view size. setPressed records the pressed state for clickable layouts and forwards every
 * pressed change to any linked views, so they show as pressed together.
 */
package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.xiyou.cyou.common.ResourceIds;

/**
 * 可显示边框及按下状态的FrameLayout，按下状态可联动其他View
 *
 */
@SuppressWarnings("unused")
public class TouchableFrameLayout extends FrameLayout {

    private Drawable borderDrawable;
    private Drawable touchedDrawable;
    /**
     * Views whose pressed state follows this layout's. null or empty means none.
     */
    private View[] linkageViews;
    /**
     * This class's own copy of the pressed state, updated only when the layout is clickable and
     * read by draw to decide whether to show the overlay.
     */
    private boolean pressed;

    public TouchableFrameLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Without this, the ViewGroup skips draw() and neither the border nor the overlay appears.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.TouchableFrameLayout);
            try {
                touchedDrawable = a.getDrawable(
                        ResourceIds.Styleable.TouchableFrameLayout_touched_drawable);
                borderDrawable = a.getDrawable(
                        ResourceIds.Styleable.TouchableFrameLayout_border_drawable);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawables are painted after super.draw so both sit on top of the children, with the
        // border first and the pressed overlay over it.
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            if (borderDrawable != null) {
                borderDrawable.setBounds(0, 0, w, h);
                borderDrawable.draw(canvas);
            }
            if (pressed && touchedDrawable != null) {
                touchedDrawable.setBounds(0, 0, w, h);
                touchedDrawable.draw(canvas);
            }
        }
    }

    public Drawable getBorderDrawable() {
        return borderDrawable;
    }

    public View[] getLinkageViews() {
        return linkageViews;
    }

    public Drawable getTouchedDrawable() {
        return touchedDrawable;
    }

    public void setBorderDrawable(Drawable borderDrawable) {
        // Nothing is invalidated here, so the new border appears on the next redraw.
        this.borderDrawable = borderDrawable;
    }

    public void setLinkageViews(View... linkageViews) {
        this.linkageViews = linkageViews;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A non-clickable layout keeps its previous state and draws no overlay. invalidate runs
        // only on a real change when there is an overlay to show.
        if (isClickable() && this.pressed != pressed) {
            this.pressed = pressed;
            if (touchedDrawable != null) {
                invalidate();
            }
        }
        if (linkageViews != null && linkageViews.length > 0) {
           // Linked views are updated even when this layout is not clickable. A null entry in the
           // array would throw here.
           for (View linkageView : linkageViews) {
              linkageView.setPressed(pressed);
              linkageView.invalidate();
           }
        }
    }

    public void setTouchedDrawable(Drawable touchedDrawable) {
        this.touchedDrawable = touchedDrawable;
    }
}
