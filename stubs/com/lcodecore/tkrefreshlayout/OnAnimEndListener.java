/*
 * Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header calls it when its finishing
 * animation is over, and the layout then hides the header.
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
