/*
 * Connects a BatteryInfoFragment to its layout. Each required view is looked up by id and stored
 * in the fragment. The price text and three buttons get debounced click listeners that call the
 * fragment's onClick with the tapped view. The button views are kept here only so that unbind can
 * remove their listeners. unbind drops the fragment fields and these listeners, and it may be
 * called once.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class BatteryInfoFragment_ViewBinding implements Unbinder {
    private BatteryInfoFragment target;

    /**
     * Kept so unbind can detach the price text's listener; the fragment's own txtPriceInfo field
     * is cleared separately.
     */
    private View txtPriceInfoView;
    private View btnChangeBikeView;
    private View btnUnlockView;
    private View btnCloseView;

    public BatteryInfoFragment_ViewBinding(final BatteryInfoFragment target, View source) {
        this.target = target;

        View view;
        target.batteryInfoView = Utils.findRequiredView(source, R.id.batteryInfoView, "field 'batteryInfoView'");
        target.txtParkWarning = Utils.findRequiredViewAsType(source, R.id.txtParkWarning, "field 'txtParkWarning'", TextView.class);
        // txtPriceInfo is both a bound field and a click target, so it is found once as a plain
        // View, kept for unbind and then cast to TextView for the fragment.
        view = Utils.findRequiredView(source, R.id.txtPriceInfo, "field 'txtPriceInfo' and method 'onClick'");
        target.txtPriceInfo = Utils.castView(view, R.id.txtPriceInfo, "field 'txtPriceInfo'", TextView.class);
        txtPriceInfoView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so taps that
        // come together reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.txtUsableDistance = Utils.findRequiredViewAsType(source, R.id.txtUsableDistance, "field 'txtUsableDistance'", TextView.class);
        target.txtLockMac = Utils.findRequiredViewAsType(source, R.id.txtLockMac, "field 'txtLockMac'", TextView.class);

        // The buttons have no fields in the fragment; only their click handling is bound, which is
        // why the description names just the method.
        view = Utils.findRequiredView(source, R.id.btnChangeBike, "method 'onClick'");
        btnChangeBikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnUnlock, "method 'onClick'");
        btnUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCloseBatteryInfo, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BatteryInfoFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.batteryInfoView = null;
        target.txtParkWarning = null;
        target.txtPriceInfo = null;
        target.txtUsableDistance = null;
        target.txtLockMac = null;

        // Removing the listeners means the views no longer reference the fragment through their
        // click handlers.
        txtPriceInfoView.setOnClickListener(null);
        txtPriceInfoView = null;
        btnChangeBikeView.setOnClickListener(null);
        btnChangeBikeView = null;
        btnUnlockView.setOnClickListener(null);
        btnUnlockView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
