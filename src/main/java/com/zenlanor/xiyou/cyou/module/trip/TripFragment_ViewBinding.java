/*
 * Attaches debounced click listeners to thirteen views under a TripFragment root, each forwarding
 * to the fragment's single onClick, which tells them apart by view id. Unlike the dialog binding,
 * it assigns no fields on the fragment. Several of the same ids are declared as fields in
 * TripViews, so here they only get listeners.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class TripFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is then set to null; a null value means the bindings were
   * already cleared.
   */
  private TripFragment target;

  /**
   * Each of these fields exists only so unbind can remove its listener later.
   */
  private View viewBtnXBox;

  private View viewBtnLocation;

  private View viewBtnScan;

  private View viewBtnBle;

  private View viewBtnCancelBle;

  private View viewBtnAction;

  private View viewImgXBoxMark;

  private View viewTxtHasProblem;

  private View viewBtnLockAndBack;

  private View viewBtnLockOrUnlock;

  private View viewBtnPriceExplain;

  private View viewTxtRidingCost;

  private View viewTxtBikePrice;

  /**
   * All thirteen ids must be present under source, or construction stops at the first missing one
   * with an exception naming the onClick binding.
   */
  public TripFragment_ViewBinding(final TripFragment target, View source) {
    this.target = target;

    View view;
    // Each listener calls onClick with the tapped view, so one tap maps to one id case in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btnXBox, "method 'onClick'");
    viewBtnXBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLocation, "method 'onClick'");
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScan, "method 'onClick'");
    viewBtnScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBle, "method 'onClick'");
    viewBtnBle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancelBle, "method 'onClick'");
    viewBtnCancelBle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAction, "method 'onClick'");
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgXBoxMark, txtHasProblem, txtRidingCost and txtBikePrice are not buttons, but they are
    // made clickable here because setting a listener enables clicks.
    view = Utils.findRequiredView(source, R.id.imgXBoxMark, "method 'onClick'");
    viewImgXBoxMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtHasProblem, "method 'onClick'");
    viewTxtHasProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLockAndBack, "method 'onClick'");
    viewBtnLockAndBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLockOrUnlock, "method 'onClick'");
    viewBtnLockOrUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPriceExplain, "method 'onClick'");
    viewBtnPriceExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The riding cost and bike price texts route to the same onClick as the price explanation
    // button.
    view = Utils.findRequiredView(source, R.id.txtRidingCost, "method 'onClick'");
    viewTxtRidingCost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBikePrice, "method 'onClick'");
    viewTxtBikePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed in the order they were added, and each view reference is dropped right
    // after.
    viewBtnXBox.setOnClickListener(null);
    viewBtnXBox = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBtnScan.setOnClickListener(null);
    viewBtnScan = null;
    viewBtnBle.setOnClickListener(null);
    viewBtnBle = null;
    viewBtnCancelBle.setOnClickListener(null);
    viewBtnCancelBle = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
    viewImgXBoxMark.setOnClickListener(null);
    viewImgXBoxMark = null;
    viewTxtHasProblem.setOnClickListener(null);
    viewTxtHasProblem = null;
    viewBtnLockAndBack.setOnClickListener(null);
    viewBtnLockAndBack = null;
    viewBtnLockOrUnlock.setOnClickListener(null);
    viewBtnLockOrUnlock = null;
    viewBtnPriceExplain.setOnClickListener(null);
    viewBtnPriceExplain = null;
    viewTxtRidingCost.setOnClickListener(null);
    viewTxtRidingCost = null;
    viewTxtBikePrice.setOnClickListener(null);
    viewTxtBikePrice = null;
  }
}
