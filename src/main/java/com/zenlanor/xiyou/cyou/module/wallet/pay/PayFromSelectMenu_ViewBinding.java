/*
 * Connects PayFromSelectMenu's fields and click handler to the views of its dialog. The
 * constructor looks up the title and both payment rows by id, failing if any is missing or is not
 * a TextView, and stores them into the menu's fields. It also routes clicks on the two rows to the
 * menu's onClick through ButterKnife's debouncing listener, which ignores rapid repeat taps.
 * unbind reverses all of this: it nulls the fields, removes both click listeners and clears the
 * target, so a second unbind throws.
 */
package com.zenlanor.xiyou.cyou.module.wallet.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class PayFromSelectMenu_ViewBinding implements Unbinder {
    private PayFromSelectMenu target;

    /**
     * Kept so that unbind can detach the click listeners attached here.
     */
    private View wechatView;
    private View alipayView;

    public PayFromSelectMenu_ViewBinding(final PayFromSelectMenu target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
        View wechatRow = Utils.findRequiredView(source, R.id.wei_xin_rlyt, "field 'txtWechat' and method 'onClick'");
        target.txtWechat = Utils.castView(wechatRow, R.id.wei_xin_rlyt, "field 'txtWechat'", TextView.class);
        wechatView = wechatRow;
        wechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View alipayRow = Utils.findRequiredView(source, R.id.alipay_rlyt, "field 'txtAlipay' and method 'onClick'");
        target.txtAlipay = Utils.castView(alipayRow, R.id.alipay_rlyt, "field 'txtAlipay'", TextView.class);
        alipayView = alipayRow;
        alipayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayFromSelectMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.txtTitle = null;
        target.txtWechat = null;
        target.txtAlipay = null;

        wechatView.setOnClickListener(null);
        wechatView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;

        this.target = null;
    }
}
