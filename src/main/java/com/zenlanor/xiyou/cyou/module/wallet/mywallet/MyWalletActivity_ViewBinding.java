/*
 * Binds the wallet screen's views, title string and click handlers onto MyWalletActivity, and
 * clears them again in unbind. Five clickable views are found by id, and each gets a listener
 * forwarding to the activity's single onClick, which dispatches by view id. Three of those views
 * are also stored on the activity as fields.
 */
package com.zenlanor.xiyou.cyou.module.wallet.mywallet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners; the red
   * packet row and the deposit hint are held nowhere else.
   */
  private View viewBtnRecharge;

  private View viewDepositRlyt;

  private View viewBackCashRlyt;

  private View viewRedPacketRlyt;

  private View viewDepositBackHint;

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if its id is missing, so every id used here must exist in
    // the bound layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_wallet_tb, "field 'mToolbar'", CyouToolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mRecharge' and method 'onClick'");
    // castView checks that the found view is a TextView, so one view serves both the mRecharge
    // field and the click handler.
    target.mRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mRecharge'", TextView.class);
    viewBtnRecharge = view;
    // DebouncingOnClickListener drops a click that comes too soon after another before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balanc, "field 'mBalance'", TextView.class);
    target.mDeposite = Utils.findRequiredViewAsType(source, R.id.tv_my_deposite, "field 'mDeposite'", TextView.class);
    target.mRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'mRefund'", TextView.class);
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'mArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.deposit_rlyt, "field 'mDepositRlyt' and method 'onClick'");
    target.mDepositRlyt = view;
    viewDepositRlyt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mDepositLlyt = Utils.findRequiredView(source, R.id.deposit_llyt, "field 'mDepositLlyt'");
    view = Utils.findRequiredView(source, R.id.back_cash_rlyt, "field 'mBackCash' and method 'onClick'");
    target.mBackCash = view;
    viewBackCashRlyt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packet_rlyt, "method 'onClick'");
    viewRedPacketRlyt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_deposit_back_hint, "method 'onClick'");
    viewDepositBackHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title is read from resources at bind time, so mTitle is non-null once binding completes.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.my_wallet);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it holds no views after unbind; listeners are then
    // removed through the private copies.
    target.mToolbar = null;
    target.mRecharge = null;
    target.mBalance = null;
    target.mDeposite = null;
    target.mRefund = null;
    target.mArrowIv = null;
    target.mDepositRlyt = null;
    target.mDepositLlyt = null;
    target.mBackCash = null;

    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewDepositRlyt.setOnClickListener(null);
    viewDepositRlyt = null;
    viewBackCashRlyt.setOnClickListener(null);
    viewBackCashRlyt = null;
    viewRedPacketRlyt.setOnClickListener(null);
    viewRedPacketRlyt = null;
    viewDepositBackHint.setOnClickListener(null);
    viewDepositBackHint = null;
  }
}
