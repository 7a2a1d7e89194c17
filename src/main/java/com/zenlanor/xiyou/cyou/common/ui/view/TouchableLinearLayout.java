/*
 * A LinearLayout that paints an optional border drawable over its children and, while pressed, an
 * overlay drawable on top, both stretched to the layout's full size. Both drawables come from
 * styled XML attributes at construction or from the setters. setPressed keeps the pressed field
 * that draw reads, redraws only when that field changes, and passes the pressed state on to any
 * linked views.
 */
package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.xiyou.cyou.common.ResourceIds;

public class TouchableLinearLayout extends LinearLayout {

    private Drawable	touchedDrawable;	// 按下时的蒙板
    private boolean		pressed;			// 用于反映当前是否按下状态
    private View[]		linkageViews;		// 用于反映随同当前View状态变化的View（如：View内有一个文本框）
    private Drawable	borderDrawable;

    public TouchableLinearLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public TouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        // ViewGroups skip draw() by default, so the overridden draw below would never run and
        // neither drawable would be painted.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.TouchableLinearLayout);
            try {
                touchedDrawable = a
                        .getDrawable(ResourceIds.Styleable.TouchableLinearLayout_touched_drawable);
                borderDrawable = a
                        .getDrawable(ResourceIds.Styleable.TouchableLinearLayout_border_drawable);
            } catch (Throwable t) {
                // If reading an attribute fails, the error is printed and the drawable stays null,
                // which draw treats as nothing to paint.
                t.printStackTrace();
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The superclass draws the background and children first, so the border and the overlay
        // end up on top of them.
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0x0, so nothing is painted.
        if (width > 0 && height > 0) {
            if (borderDrawable != null) {
                borderDrawable.setBounds(0, 0, width, height);
                borderDrawable.draw(canvas);
            }
            // The overlay is drawn after the border, so the pressed mask also covers the border.
            if (pressed && touchedDrawable != null) {
                touchedDrawable.setBounds(0, 0, width, height);
                touchedDrawable.draw(canvas);
            }
        }
    }

    public Drawable getBorderDrawable() {
        return borderDrawable;
    }

    /**
     * 返回与本View状态联动的View数组（当设置状态为"isPress=false/true"时，其View数组中的View状态也会设置为"isPressed=false/true"）
     */
    public View[] getLinkageViews() {
        return linkageViews;
    }

    /**
     * 返回当按下时的蒙层。
     */
    public Drawable getTouchedDrawable() {
        return touchedDrawable;
    }

    public void setBorderDrawable(Drawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    /**
     * 设置与本View状态联动的View数组（当设置状态为"isPress=false/true"时，其View数组中的View状态也会设置为"isPressed=false/true"）
     */
    public void setLinkageViews(View... linkageViews) {
        this.linkageViews = linkageViews;
    }

    /**
     * 记录按下状态并在需要时重绘蒙层，同时把状态同步到联动的View。
     */
    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);

        // A non-clickable layout keeps its last flag, so its overlay never appears or disappears.
        if (isClickable()) {
            // Repeated calls with the same state, such as true then true, do not trigger a second
            // redraw.
            if (pressed != isPressed) {
                pressed = isPressed;
                if (touchedDrawable != null) {
                    invalidate();
                }
            }
        }

        // Linked views follow isPressed even when this layout is not clickable.
        if ((linkageViews != null) && (linkageViews.length > 0)) {
            for (View v : linkageViews) {
                v.setPressed(isPressed);
                v.invalidate();
            }
        }
    }

    /**
     * 设置按下时的蒙层。
     */
    public void setTouchedDrawable(Drawable touchedDrawable) {
        this.touchedDrawable = touchedDrawable;
    }

}
