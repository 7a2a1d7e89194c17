/*
 * Connects MainActivity's views and handlers. The constructor finds each required view in the
 * source tree, fills the six view fields, and attaches click listeners that forward to onClick,
 * plus a long-click listener on btnUser that forwards to onLongClick. The three clickable views
 * are kept so unbind can detach their listeners.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View viewTxtBadNetwork;
    private View viewBtnUser;
    private View viewBtnActivity;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the ID is absent, and the description string names the field
        // or method in that error.
        target.drawerView = Utils.findRequiredViewAsType(source, R.id.drawerView, "field 'drawerView'", DrawerLayout.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'contentContainer'", ViewGroup.class);
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
        target.topOverlayView = Utils.findRequiredView(source, R.id.topOverlayView, "field 'topOverlayView'");
        view = Utils.findRequiredView(source, R.id.txtBadNetwork, "field 'txtBadNetwork' and method 'onClick'");
        target.txtBadNetwork = view;
        viewTxtBadNetwork = view;
        // A DebouncingOnClickListener drops clicks that arrive right after another click, so a
        // quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.redDot = Utils.findRequiredView(source, R.id.redDot, "field 'redDot'");
        view = Utils.findRequiredView(source, R.id.btnUser, "method 'onClick' and method 'onLongClick'");
        viewBtnUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long-click result is passed back unchanged, so onLongClick decides whether the press
        // is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActivity, "method 'onClick'");
        viewBtnActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of detaching twice.
        // The view fields and listeners are then nulled so the activity's views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerView = null;
        target.contentContainer = null;
        target.topBar = null;
        target.topOverlayView = null;
        target.txtBadNetwork = null;
        target.redDot = null;

        viewTxtBadNetwork.setOnClickListener(null);
        viewTxtBadNetwork = null;
        viewBtnUser.setOnClickListener(null);
        viewBtnUser.setOnLongClickListener(null);
        viewBtnUser = null;
        viewBtnActivity.setOnClickListener(null);
        viewBtnActivity = null;
    }
}
