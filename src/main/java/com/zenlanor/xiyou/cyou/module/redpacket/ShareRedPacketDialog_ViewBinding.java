/*
 * Routes clicks on the share and close views of a ShareRedPacketDialog to its onClick, and
 * detaches them on unbind. Both ids are required, so a layout lacking either fails at
 * construction. Calling unbind twice throws, because the first call clears target.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ShareRedPacketDialog_ViewBinding implements Unbinder {
    private ShareRedPacketDialog target;

    private View shareView;
    private View btnCloseView;

    public ShareRedPacketDialog_ViewBinding(final ShareRedPacketDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.share_tv, "method 'onClick'");
        shareView = view;
        // Debouncing drops repeat taps until the next frame, so one burst of taps opens one share
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the anonymous classes' references to the dialog.
        shareView.setOnClickListener(null);
        shareView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
