/*
 * Fills RechargeAdapter.ViewHolder's amount label, check icon and card view from a row layout;
 * unbind clears those three fields once, and a second call throws IllegalStateException.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class RechargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeAdapter.ViewHolder target;

  public RechargeAdapter$ViewHolder_ViewBinding(RechargeAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or the wrong view type throws at bind time, naming the field in the message.
    target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.recharge_money_tv, "field 'tv_recharge_money'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'iv_select'", ImageView.class);
    target.recharge_item = Utils.findRequiredView(source, R.id.recharge_item, "field 'recharge_item'");
  }

  @Override
  public void unbind() {
    RechargeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_recharge_money = null;
    target.iv_select = null;
    target.recharge_item = null;
  }
}
