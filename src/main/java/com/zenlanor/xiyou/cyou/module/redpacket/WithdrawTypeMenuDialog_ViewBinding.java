/*
 * Connects the two withdrawal-option rows of a WithdrawTypeMenuDialog to its onClick method and
 * removes that link on unbind. The constructor needs the dialog layout to already exist, because
 * each row is looked up as a required view.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class WithdrawTypeMenuDialog_ViewBinding implements Unbinder {
    private WithdrawTypeMenuDialog target;

    private View weiXinView;
    private View alipayView;

    public WithdrawTypeMenuDialog_ViewBinding(WithdrawTypeMenuDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.wei_xin_rlyt, "method 'onClick'");
        weiXinView = view;
        // ButterKnife's debouncing listener ignores further clicks posted before the next frame,
        // so a double tap reports one choice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.alipay_rlyt, "method 'onClick'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        weiXinView.setOnClickListener(null);
        weiXinView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
    }
}
