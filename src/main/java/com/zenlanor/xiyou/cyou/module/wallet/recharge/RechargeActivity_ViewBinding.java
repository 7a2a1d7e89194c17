/*
 * Connects RechargeActivity to its layout. The constructor looks up each required view by id and
 * assigns it to the activity's fields. It routes clicks from the agreement link, the submit button
 * and both channel rows to the activity's onClick, and fills the two selection icons and the title
 * string from resources. The clickable views are also kept in this binding so unbind can detach
 * them; unbind works once and throws on a second call.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CoustListView;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means this binding has already been released.
   */
  private RechargeActivity target;

  private View agreementView;

  private View submitView;

  private View weiXinView;

  private View alipayView;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field in the message, when the id is
    // missing or the view has another type, so a layout mismatch fails at bind time rather than on
    // later use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.recharge_tb, "field 'mToolbar'", CyouToolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_choose_money, "field 'mListView'", CoustListView.class);
    // The view found here serves both as the mAgreement field and as a click target, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.agreement_tv, "field 'mAgreement' and method 'onClick'");
    target.mAgreement = Utils.castView(view, R.id.agreement_tv, "field 'mAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit_btn, "field 'mSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener ignores a click that comes before the previous click has been
    // handled, then calls onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mWeiXinIv = Utils.findRequiredViewAsType(source, R.id.wei_xin_iv, "field 'mWeiXinIv'", ImageView.class);
    target.mAlipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'mAlipayIv'", ImageView.class);
    target.txtFreeHint = Utils.findRequiredView(source, R.id.txtFreeHint, "field 'txtFreeHint'");
    target.payTypeView = Utils.findRequiredView(source, R.id.payTypeView, "field 'payTypeView'");
    // The channel rows have no field in the activity and are looked up only to receive clicks;
    // their icons are bound above.
    view = Utils.findRequiredView(source, R.id.wei_xin_llyt, "method 'onClick'");
    weiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_llyt, "method 'onClick'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSelected = ContextCompat.getDrawable(context, R.drawable.icon_selected);
    target.mUnSelected = ContextCompat.getDrawable(context, R.drawable.icon_unselected);
    // The title string is read at bind time from the layout context's resources.
    target.mTitle = res.getString(R.string.recharge);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListView = null;
    target.mAgreement = null;
    target.mSubmit = null;
    target.mWeiXinIv = null;
    target.mAlipayIv = null;
    target.txtFreeHint = null;
    target.payTypeView = null;

    // Listeners are removed through the views held by this binding, after the activity's fields
    // have been cleared.
    agreementView.setOnClickListener(null);
    agreementView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    weiXinView.setOnClickListener(null);
    weiXinView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
