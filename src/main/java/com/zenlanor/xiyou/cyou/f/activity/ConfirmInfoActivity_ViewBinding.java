/*
 * Links ConfirmInfoActivity's annotated fields to views inside a given source view. Clicks on the
 * back icon, the confirm button and the airport link are sent to the activity's onClick. The
 * constructor finds each view by id, casts it to the field's type and throws if an id is missing.
 * It keeps the three clickable views so unbind can detach their listeners. unbind then clears
 * every field and reference, so a second call throws.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ConfirmInfoActivity_ViewBinding<T extends ConfirmInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on each of these three views.
   */
  private View ivBackView;
  private View btnConfrimImmediateView;
  private View btnGotoairportView;

  @UiThread
  public ConfirmInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener suppresses rapid repeat clicks, then calls target.onClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_begin_use = Utils.findRequiredViewAsType(source, R.id.iv_begin_use, "field 'iv_begin_use'", ImageView.class);
    target.iv_ic_dep = Utils.findRequiredViewAsType(source, R.id.iv_ic_dep, "field 'iv_ic_dep'", ImageView.class);
    target.tv_ic_dep = Utils.findRequiredViewAsType(source, R.id.tv_ic_dep, "field 'tv_ic_dep'", TextView.class);
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.tvMeetQuestion = Utils.findRequiredViewAsType(source, R.id.tv_meet_question, "field 'tvMeetQuestion'", TextView.class);
    target.tv_begin_use = Utils.findRequiredViewAsType(source, R.id.tv_begin_use, "field 'tv_begin_use'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIcCard = Utils.findRequiredViewAsType(source, R.id.et_ic_card, "field 'etIcCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim_immediate, "field 'btnConfrimImmediate' and method 'onClick'");
    target.btnConfrimImmediate = Utils.castView(view, R.id.btn_confrim_immediate, "field 'btnConfrimImmediate'", Button.class);
    btnConfrimImmediateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gotoairport, "field 'btnGotoairport' and method 'onClick'");
    target.btnGotoairport = Utils.castView(view, R.id.tv_gotoairport, "field 'btnGotoairport'", TextView.class);
    btnGotoairportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_no_id_value = Utils.findRequiredViewAsType(source, R.id.tv_no_id_value, "field 'tv_no_id_value'", TextView.class);
    // line1 is declared as a plain View, so it needs no cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulled target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.iv_begin_use = null;
    target.iv_ic_dep = null;
    target.tv_ic_dep = null;
    target.tvCenterTitle = null;
    target.tvMeetQuestion = null;
    target.tv_begin_use = null;
    target.etName = null;
    target.etIcCard = null;
    target.btnConfrimImmediate = null;
    target.btnGotoairport = null;
    target.tv_no_id_value = null;
    target.line1 = null;

    // The listeners hold a reference to target, so they are removed along with the stored views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnConfrimImmediateView.setOnClickListener(null);
    btnConfrimImmediateView = null;
    btnGotoairportView.setOnClickListener(null);
    btnGotoairportView = null;

    this.target = null;
  }
}
