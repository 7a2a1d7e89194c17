/*
 * Generated ButterKnife binding for RedPacketActivity. The constructor finds the toolbar, money
 * text, submit and deposit buttons and bottom layout, and attaches a click forwarder to each of
 * the four clickable views. unbind clears the fields and detaches those forwarders.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.mypacket;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class RedPacketActivity_ViewBinding implements Unbinder {

    private RedPacketActivity target;

    /**
     * The four click views are held only so unbind can detach their listeners. Submit and deposit
     * are also field targets; detail and agreement are only click targets.
     */
    private View viewSubmit;

    private View viewDeposit;

    private View viewDetail;

    private View viewAgreement;

    public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
        this.target = target;

        // view is reused for each click target: it is found with findRequiredView, cast into a
        // field where there is one, stored, and then given a listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_wallet_tb, "field 'mToolbar'", CyouToolbar.class);
        target.mPacketMoney = Utils.findRequiredViewAsType(source, R.id.tv_packet_money, "field 'mPacketMoney'", TextView.class);
        // findRequiredView throws if the id is absent; castView then checks the type before
        // mSubmit is assigned.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.submit_btn, "field 'mSubmit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession and calls doClick
        // for the rest, which forwards to the activity's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_packet_deposit, "field 'mDeposit' and method 'onClick'");
        target.mDeposit = Utils.castView(view, R.id.tv_packet_deposit, "field 'mDeposit'", TextView.class);
        viewDeposit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBottomLlyt = Utils.findRequiredViewAsType(source, R.id.bottom_llyt, "field 'mBottomLlyt'", RelativeLayout.class);
        // tv_packet_detail gets no field, only the click forwarder.
        view = Utils.findRequiredView(source, R.id.tv_packet_detail, "method 'onClick'");
        viewDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreement_tv, "method 'onClick'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RedPacketActivity target = this.target;
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mPacketMoney = null;
        target.mSubmit = null;
        target.mDeposit = null;
        target.mBottomLlyt = null;

        // Listeners are cleared before the references are dropped, so the views no longer call
        // back into the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewDeposit.setOnClickListener(null);
        viewDeposit = null;
        viewDetail.setOnClickListener(null);
        viewDetail = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
    }
}
