/*
 * Connects SlideFragment to its inflated layout. The constructor looks up each required view by
 * id, writes the avatar, the name and the three total views into the fragment's fields, and
 * attaches a DebouncingOnClickListener to seven views that forwards taps to SlideFragment.onClick.
 * The clickable views are kept in fields so that unbind can detach their listeners and drop both
 * the fragment's view fields and its own references.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SlideFragment_ViewBinding implements Unbinder {
  private SlideFragment target;

  /**
   * References kept only so unbind can remove the listeners attached in the constructor.
   */
  private View viewTxtName;
  private View viewBtnMyWallet;
  private View viewBtnMyTrip;
  private View viewBtnInvite;
  private View viewBtnUserHelp;
  private View viewBtnCS;
  private View viewBtnSetting;

  public SlideFragment_ViewBinding(final SlideFragment target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", SimpleDraweeView.class);
    View view;
    // txtName is both a bound field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.txtName, "field 'txtName' and method 'onClick'");
    target.txtName = Utils.castView(view, R.id.txtName, "field 'txtName'", TextView.class);
    viewTxtName = view;
    // The debouncing listener ignores repeated taps in quick succession. Every button routes to
    // the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCycledDuration = Utils.findRequiredViewAsType(source, R.id.txtCycledDuration, "field 'txtCycledDuration'", TextView.class);
    target.txtCycledMileage = Utils.findRequiredViewAsType(source, R.id.txtCycledMileage, "field 'txtCycledMileage'", TextView.class);
    target.txtReducedCarbon = Utils.findRequiredViewAsType(source, R.id.txtReducedCarbon, "field 'txtReducedCarbon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnMyWallet, "method 'onClick'");
    viewBtnMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMyTrip, "method 'onClick'");
    viewBtnMyTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInvite, "method 'onClick'");
    viewBtnInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUserHelp, "method 'onClick'");
    viewBtnUserHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCS, "method 'onClick'");
    viewBtnCS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'onClick'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SlideFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so the fragment keeps no reference to the released
    // layout.
    target.imgAvatar = null;
    target.txtName = null;
    target.txtCycledDuration = null;
    target.txtCycledMileage = null;
    target.txtReducedCarbon = null;

    viewTxtName.setOnClickListener(null);
    viewTxtName = null;
    viewBtnMyWallet.setOnClickListener(null);
    viewBtnMyWallet = null;
    viewBtnMyTrip.setOnClickListener(null);
    viewBtnMyTrip = null;
    viewBtnInvite.setOnClickListener(null);
    viewBtnInvite = null;
    viewBtnUserHelp.setOnClickListener(null);
    viewBtnUserHelp = null;
    viewBtnCS.setOnClickListener(null);
    viewBtnCS = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
