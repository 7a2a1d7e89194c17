/*
 * Connects UpdateDialog's fields to views found by id in a source view, and routes clicks on the
 * cancel and download views to UpdateDialog.onClick through debouncing listeners. The constructor
 * does every lookup and fails if a required view is missing or has the wrong type. unbind clears
 * the fields and detaches the listeners, and it can run only once.
 */
package com.zenlanor.xiyou.cyou.module.update;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Kept so unbind can detach the cancel view's listener after the dialog's own field has been
   * cleared.
   */
  private View cancelView;

  /**
   * The dialog has no field for the download view, only a click handler, so it is held here just
   * so its listener can be detached.
   */
  private View downloadView;

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.mDescrip = Utils.findRequiredViewAsType(source, R.id.descrip_tv, "field 'mDescrip'", TextView.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mButtonLlyt = Utils.findRequiredViewAsType(source, R.id.button_llyt, "field 'mButtonLlyt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.cancel_tv, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_load_tv, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mProgressTv = null;
    target.mTitle = null;
    target.mDescrip = null;
    target.mLine1 = null;
    target.mButtonLlyt = null;
    target.mCancel = null;

    // Detaching the listeners stops the views from reaching the dialog through their click
    // handlers.
    cancelView.setOnClickListener(null);
    cancelView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
