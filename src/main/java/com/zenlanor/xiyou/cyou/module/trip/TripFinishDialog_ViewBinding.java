/*
 * Wires TripFinishDialog's text and button fields to a layout root and routes discuss, share, pay
 * and close taps to its onClick. unbind reverses both steps and may run only once.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class TripFinishDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null to mark them cleared.
   */
  private TripFinishDialog target;

  /**
   * The clickable views are kept separately so unbind can detach their listeners even after the
   * target's fields are nulled.
   */
  private View viewBtnDiscuss;

  private View viewBtnPay;

  private View viewBtnShare;

  private View viewBtnClose;

  public TripFinishDialog_ViewBinding(final TripFinishDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has a different type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.txtRidingTime = Utils.findRequiredViewAsType(source, R.id.txtRidingTime, "field 'txtRidingTime'", TextView.class);
    target.txtReducedCarbon = Utils.findRequiredViewAsType(source, R.id.txtReducedCarbon, "field 'txtReducedCarbon'", TextView.class);
    target.txtRidingCost = Utils.findRequiredViewAsType(source, R.id.txtRidingCost, "field 'txtRidingCost'", TextView.class);
    target.txtPayment = Utils.findRequiredViewAsType(source, R.id.txtPayment, "field 'txtPayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDiscuss, "field 'btnDiscuss' and method 'onClick'");
    target.btnDiscuss = view;
    viewBtnDiscuss = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the next
    // main-thread frame, so onClick is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = view;
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = view;
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Close has a listener but no field, so unbind only detaches it.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripFinishDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDistance = null;
    target.txtRidingTime = null;
    target.txtReducedCarbon = null;
    target.txtRidingCost = null;
    target.txtPayment = null;
    target.btnDiscuss = null;
    target.btnShare = null;
    target.btnPay = null;

    // Removing the listeners drops their references to the dialog, which is held by the anonymous
    // classes.
    viewBtnDiscuss.setOnClickListener(null);
    viewBtnDiscuss = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
