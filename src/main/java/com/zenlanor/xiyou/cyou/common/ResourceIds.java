/*
 * Re-exports the R.styleable arrays and attribute indices that the round-rect and touchable
 * layouts pass to obtainStyledAttributes. Those views then refer to ResourceIds rather than to R
 * directly.
 */
package com.zenlanor.xiyou.cyou.common;

/**
 * The styleable arrays and attribute indices of the views in common/ui/view.
 */
public final class ResourceIds {
    /**
     * The constructor is private so the holder is never instantiated; it only carries constants.
     */
    private ResourceIds() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Each array pairs with the index constants listed after it, and an index is only valid in
         * a TypedArray obtained with its own array. For example,
         * TouchableRelativeLayout_touched_drawable goes with TouchableRelativeLayout.
         */
        public static final int[] RoundRectFrameLayout = R.styleable.RoundRectFrameLayout;
        public static final int RoundRectFrameLayout_corner_radius = R.styleable.RoundRectFrameLayout_corner_radius;
        public static final int[] RoundRectLinearLayout = R.styleable.RoundRectLinearLayout;
        public static final int RoundRectLinearLayout_corner_radius = R.styleable.RoundRectLinearLayout_corner_radius;
        public static final int[] RoundRectRelativeLayout = R.styleable.RoundRectRelativeLayout;
        public static final int RoundRectRelativeLayout_corner_radius = R.styleable.RoundRectRelativeLayout_corner_radius;
        public static final int[] RoundRectRecyclerView = R.styleable.RoundRectRecyclerView;
        public static final int RoundRectRecyclerView_corner_radius = R.styleable.RoundRectRecyclerView_corner_radius;

        /**
         * Each touchable layout takes two drawables. TouchableRelativeLayout paints
         * touched_drawable only while pressed and border_drawable on every draw.
         */
        public static final int[] TouchableFrameLayout = R.styleable.TouchableFrameLayout;
        public static final int TouchableFrameLayout_touched_drawable = R.styleable.TouchableFrameLayout_touched_drawable;
        public static final int TouchableFrameLayout_border_drawable = R.styleable.TouchableFrameLayout_border_drawable;
        public static final int[] TouchableLinearLayout = R.styleable.TouchableLinearLayout;
        public static final int TouchableLinearLayout_touched_drawable = R.styleable.TouchableLinearLayout_touched_drawable;
        public static final int TouchableLinearLayout_border_drawable = R.styleable.TouchableLinearLayout_border_drawable;
        public static final int[] TouchableRelativeLayout = R.styleable.TouchableRelativeLayout;
        public static final int TouchableRelativeLayout_touched_drawable = R.styleable.TouchableRelativeLayout_touched_drawable;
        public static final int TouchableRelativeLayout_border_drawable = R.styleable.TouchableRelativeLayout_border_drawable;
    }
}
