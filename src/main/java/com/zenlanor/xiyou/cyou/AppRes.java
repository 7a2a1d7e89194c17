package com.zenlanor.xiyou.cyou;

/**
 * The app's styleable arrays as the views in view/ read them (by index; see res/values/attrs.xml).
 */
public final class AppRes {
    private AppRes() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /** 0 backImg, 1 barColor, 2 rightButtonText, 3 rightButtonTextColor, 4 rightButtonTextSize,
         * 5 rightImg, 6 titleText, 7 titleTextColour, 8 titleTextSize */
        public static final int[] CyouToolbar = R.styleable.CyouToolbar;
        /** 0 overlayColor */
        public static final int[] TouchableDraweeView = R.styleable.TouchableDraweeView;
    }
}
