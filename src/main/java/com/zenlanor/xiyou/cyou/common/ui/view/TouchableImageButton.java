package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the photo strips; its pressed look comes from the button's own state.
 */
public class TouchableImageButton extends ImageButton {

    public TouchableImageButton(Context context) {
        super(context);
    }

    public TouchableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
