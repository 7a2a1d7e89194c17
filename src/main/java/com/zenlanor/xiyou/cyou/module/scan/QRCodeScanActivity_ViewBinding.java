/*
 * Binds QRCodeScanActivity's toolbar, scanner, flash checkbox and not-found hint from the root
 * view, and sends their events back to the activity. The flash checkbox forwards to
 * onCheckedChanged. The hint and the manual-input button share one onClick, which tells them apart
 * by id. The three views with listeners are kept in fields so that unbind can detach them, and
 * unbind may run only once.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
    private QRCodeScanActivity target;

    private View viewNotFound;
    private View viewFlash;
    private View viewInput;

    public QRCodeScanActivity_ViewBinding(QRCodeScanActivity target, View source) {
        this.target = target;

        View view;
        // Views without listeners are only cast into the activity's fields.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CyouToolbar.class);
        target.zXingView = Utils.findRequiredViewAsType(source, R.id.zXingView, "field 'zXingView'", ZXingView.class);
        view = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'onCheckedChanged'");
        target.btnFlash = Utils.castView(view, R.id.btnFlash, "field 'btnFlash'", CheckBox.class);
        viewFlash = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                target.onCheckedChanged(view, checked);
            }
        });
        // The hint is stored both as the activity field and as viewNotFound, because it carries a
        // click listener that unbind must remove.
        viewNotFound = view = Utils.findRequiredView(source, R.id.txtNotFound, "field 'txtNotFound' and method 'onClick'");
        target.txtNotFound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // btnInput is not stored on the activity; only its click is bound.
        viewInput = view = Utils.findRequiredView(source, R.id.btnInput, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above.
        target = null;

        ((CompoundButton) viewFlash).setOnCheckedChangeListener(null);
        viewFlash = null;
        viewNotFound.setOnClickListener(null);
        viewNotFound = null;
        viewInput.setOnClickListener(null);
        viewInput = null;
    }
}
