/*
 * Connects a RedPacketDialog to its inflated views. The constructor looks up topView and imageView
 * and routes clicks on the close and share buttons to onClick, and unbind undoes all of it. Each
 * lookup is required, so a layout missing any of the four ids fails at construction.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RedPacketDialog_ViewBinding  implements Unbinder{
    /**
     * Cleared by unbind, so a second unbind finds null and throws.
     */
    private RedPacketDialog target;

    /**
     * The button views are kept so unbind can clear their listeners.
     */
    private View btnCloseView;
    private View btnShareView;

    public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
        this.target = target;

        View view;
        target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        btnCloseView = view;
        // A debouncing listener drops repeat clicks until the next frame, so rapid taps on share
        // do not post several capture requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RedPacketDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the dialog's fields and the listeners drops every reference between the views
        // and the dialog.
        target.topView = null;
        target.imageView = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
