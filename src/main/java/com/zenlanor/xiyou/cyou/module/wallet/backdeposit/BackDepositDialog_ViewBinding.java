/*
 * Finds the dialog's loading views and its three buttons under a root view and stores them on the
 * dialog. Clicks on any of the buttons go to the dialog's single onClick, and unbind reverses all
 * of this once.
 */
package com.zenlanor.xiyou.cyou.module.wallet.backdeposit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class BackDepositDialog_ViewBinding implements Unbinder {
  private BackDepositDialog target;

  /**
   * The button views are also kept here so unbind can still detach their listeners after the
   * dialog's own fields are cleared.
   */
  private View viewCancel;

  private View viewBtnDisp;

  private View viewBtnCancel;

  public BackDepositDialog_ViewBinding(BackDepositDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so every id bound here must exist in the
    // dialog's layout.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'imgLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disp, "method 'onClick'");
    viewBtnDisp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BackDepositDialog target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.imgLoading = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBtnDisp.setOnClickListener(null);
    viewBtnDisp = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
