/*
 * A drawer toggle that also keeps its own reference to the DrawerLayout, so switchDrawer can open
 * or close a given drawer view on demand. It adds nothing else to ActionBarDrawerToggle's
 * behaviour.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

 public class MyActionBarToggle extends ActionBarDrawerToggle {

	public MyActionBarToggle(Activity activity, DrawerLayout drawerLayout,
			@StringRes int openDrawerContentDescRes,
			@StringRes int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		// Both constructors keep the layout for switchDrawer.
		mDrawerLayout = drawerLayout;
	}

	public MyActionBarToggle(Activity activity, DrawerLayout drawerLayout,
			Toolbar toolbar, @StringRes int openDrawerContentDescRes,
			@StringRes int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		mDrawerLayout = drawerLayout;
	}

	/**
	 * Assigned in both constructors. switchDrawer relies on it being non-null.
	 */
	private DrawerLayout mDrawerLayout;

	public void switchDrawer(View view, ImageView imageView) {

		// An open drawer is closed by closing all drawers and then animating the given one shut. A
		// closed drawer is opened with animation. The image argument is not read.
		if (mDrawerLayout.isDrawerOpen(view)) {
			mDrawerLayout.closeDrawers();
			mDrawerLayout.closeDrawer(view, true);
		} else {
			mDrawerLayout.openDrawer(view, true);
		}
	}
}
