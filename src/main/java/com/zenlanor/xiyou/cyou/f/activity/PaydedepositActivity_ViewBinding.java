/*
 * Binds PaydedepositActivity's views by id and routes its two clickable views to the activity's
 * onClick, then undoes all of this in unbind. The constructor looks up each view under source and
 * casts it to the field's type. It keeps the two clickable views so that unbind can detach their
 * listeners. Bindings can be cleared only once; a second unbind throws.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class PaydedepositActivity_ViewBinding<T extends PaydedepositActivity> implements Unbinder {
  /**
   * Becomes null after unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View ivBackView;

  private View btnPayDepositView;

  @UiThread
  public PaydedepositActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is missing, so a layout
    // mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against ImageView before the field is assigned.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters out rapid repeated clicks before passing the clicked view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step with findRequiredViewAsType.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.tvMeetQuestion = Utils.findRequiredViewAsType(source, R.id.tv_meet_question, "field 'tvMeetQuestion'", TextView.class);
    target.ivYajinCharge = Utils.findRequiredViewAsType(source, R.id.iv_yajin_charge, "field 'ivYajinCharge'", ImageView.class);
    target.tvYajinCharge = Utils.findRequiredViewAsType(source, R.id.tv_yajin_charge, "field 'tvYajinCharge'", TextView.class);
    // line1 and line2 are plain Views, so they need no type cast.
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.ivRealNameConfrim = Utils.findRequiredViewAsType(source, R.id.iv_real_name_confrim, "field 'ivRealNameConfrim'", ImageView.class);
    target.tvRealNameConfrim = Utils.findRequiredViewAsType(source, R.id.tv_real_name_confrim, "field 'tvRealNameConfrim'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.ivBeginUseIke = Utils.findRequiredViewAsType(source, R.id.iv_begin_use_ike, "field 'ivBeginUseIke'", ImageView.class);
    target.tvBeginBike = Utils.findRequiredViewAsType(source, R.id.tv_begin_bike, "field 'tvBeginBike'", TextView.class);
    target.yaJin = Utils.findRequiredViewAsType(source, R.id.ya_jin, "field 'yaJin'", TextView.class);
    target.ivWeChatPay = Utils.findRequiredViewAsType(source, R.id.iv_we_chat_pay, "field 'ivWeChatPay'", ImageView.class);
    target.cbWeChatPay = Utils.findRequiredViewAsType(source, R.id.cb_we_chat_pay, "field 'cbWeChatPay'", CheckBox.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.pp = Utils.findRequiredViewAsType(source, R.id.pp, "field 'pp'", TextView.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_deposit, "field 'btnPayDeposit' and method 'onClick'");
    target.btnPayDeposit = Utils.castView(view, R.id.btn_pay_deposit, "field 'btnPayDeposit'", Button.class);
    btnPayDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field so that the null check and the clearing use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.ivBack = null;
    target.tvCenterTitle = null;
    target.tvMeetQuestion = null;
    target.ivYajinCharge = null;
    target.tvYajinCharge = null;
    target.line1 = null;
    target.ivRealNameConfrim = null;
    target.tvRealNameConfrim = null;
    target.line2 = null;
    target.ivBeginUseIke = null;
    target.tvBeginBike = null;
    target.yaJin = null;
    target.ivWeChatPay = null;
    target.cbWeChatPay = null;
    target.ivAlipay = null;
    target.pp = null;
    target.cbAlipay = null;
    target.btnPayDeposit = null;

    // Listeners are removed before the stored views are dropped, so those views stop calling back
    // into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnPayDepositView.setOnClickListener(null);
    btnPayDepositView = null;

    this.target = null;
  }
}
