/*
 * Connects a LoginDialog to its layout. The constructor looks up each view by id, casts it, stores
 * it in the dialog's fields, and routes clicks on five views to LoginDialog.onClick through
 * debounced listeners. Those five views are also kept here so unbind can detach their listeners.
 * unbind clears the dialog's fields and these references, and it may run once.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class LoginDialog_ViewBinding implements Unbinder {

  private LoginDialog target;

  private View viewGetAuth;
  private View viewGetVoiceAuth;
  private View viewSubmit;
  private View viewClose;
  private View viewProtocol;

  /**
   * Each lookup throws when the id is absent from source, and the quoted text names the field or
   * method in that error.
   */
  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    View view;
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", EditText.class);
    target.txtAuth = Utils.findRequiredViewAsType(source, R.id.txtAuth, "field 'txtAuth'", EditText.class);
    // btnGetAuth is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btnGetAuth, "field 'btnGetAuth' and method 'onClick'");
    target.btnGetAuth = Utils.castView(view, R.id.btnGetAuth, "field 'btnGetAuth'", TextView.class);
    viewGetAuth = view;
    // Each click that passes the debounce reaches doClick, which hands the clicked view on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetVoiceAuth, "field 'btnGetVoiceAuth' and method 'onClick'");
    target.btnGetVoiceAuth = Utils.castView(view, R.id.btnGetVoiceAuth, "field 'btnGetVoiceAuth'", TextView.class);
    viewGetVoiceAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'imgLoading'", ImageView.class);
    // btnClose and btnProtocol are click sources only and have no field on the dialog.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProtocol, "method 'onClick'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginDialog target = this.target;
    // A second call finds target null and throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMobile = null;
    target.txtAuth = null;
    target.btnGetAuth = null;
    target.btnGetVoiceAuth = null;
    target.btnSubmit = null;
    target.loadingView = null;
    target.imgLoading = null;

    // Removing the listeners stops these views from calling into the dialog after unbind.
    viewGetAuth.setOnClickListener(null);
    viewGetAuth = null;
    viewGetVoiceAuth.setOnClickListener(null);
    viewGetVoiceAuth = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
