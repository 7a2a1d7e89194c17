/*
 * Check box that paints its background and then its button drawable, centred within the padded
 * content area and tinted with a multiply colour filter while pressed and enabled.
 * setButtonDrawable keeps its own reference to the drawable so onDraw can position it. onDraw does
 * not call the superclass drawing.
 */
package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 按钮图标居中&颜色过滤的CheckBox
 *
 */
@SuppressWarnings("unused")
public class CenterIconCheckBox extends AppCompatCheckBox {

    private ColorFilter colorFilter;
    /**
     * Set only through setButtonDrawable. While it is null, only the background is drawn.
     */
    private Drawable buttonDrawable;

    public CenterIconCheckBox(Context context) {
        super(context);
        initColorFilter();
    }

    public CenterIconCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColorFilter();
    }

    private void initColorFilter() {
        colorFilter =
                new PorterDuffColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        if (buttonDrawable != null) {
            int paddingLeft = getPaddingLeft();
            int width = (getWidth() - getPaddingRight()) - paddingLeft;
            int paddingTop = getPaddingTop();
            int height = (getHeight() - getPaddingBottom()) - paddingTop;
            // Skipped when the padding leaves no room. For example, width 100 with padding 10 on
            // each side gives 80, so a 24-wide icon gets left = 10 + (80 - 24) / 2 = 38.
            if (width > 0 && height > 0) {
                int buttonWidth = buttonDrawable.getIntrinsicWidth();
                int buttonHeight = buttonDrawable.getIntrinsicHeight();
                int left = paddingLeft + (width - buttonWidth) / 2;
                int top = paddingTop + (height - buttonHeight) / 2;
                buttonDrawable.setBounds(left, top, left + buttonWidth, top + buttonHeight);
                // The filter is cleared in every other state, because the drawable keeps whatever
                // filter was last set on it.
                buttonDrawable.setColorFilter(isPressed() && isEnabled() ? colorFilter : null);
                buttonDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        buttonDrawable = drawable;
        super.setButtonDrawable(drawable);
    }
}
