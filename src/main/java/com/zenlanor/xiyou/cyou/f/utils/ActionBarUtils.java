/*
 * Replaces the support action bar of a MainActivity with a caller-supplied custom view that fills
 * the bar, showing no title, home icon, shadow or side insets.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenlanor.xiyou.cyou.f.activity.MainActivity;

public class ActionBarUtils {

    private MainActivity mainActivity;
    private final ActionBar mActionBar;

    public ActionBarUtils(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Read once here; if the activity has no support action bar this is null and initActionBar
        // does nothing.
        mActionBar = mainActivity.getSupportActionBar();
    }

    public void initActionBar(View view) {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            mActionBar.setCustomView(view,layoutParams);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            // setDisplayOptions(int) replaces the whole flag set, so after this line only the
            // custom view flag is on.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setElevation(0); // 去除阴影
            // After setCustomView the view's parent is expected to be the Toolbar backing the bar;
            // any other parent makes the cast throw ClassCastException.
            View parent = (View) view.getParent();
            ((Toolbar) parent).setContentInsetsAbsolute(0,0); // 去除空白处
            /** 去除阴影 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ((Toolbar) parent).setElevation(0);
        }
    }
}
