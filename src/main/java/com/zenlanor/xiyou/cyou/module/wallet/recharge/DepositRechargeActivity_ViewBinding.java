/*
 * Wires the deposit recharge screen's layout into DepositRechargeActivity. The constructor looks
 * up each required view by id, stores it in the activity's fields, sends clicks from four views to
 * the activity's onClick, and loads the selected and unselected icons. The four clickable views
 * are also kept in this binding, so unbind can detach their listeners after it has cleared the
 * activity's fields; unbind works once per binding.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class DepositRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means this binding has already been released.
   */
  private DepositRechargeActivity target;

  /**
   * Clickable views are held here because unbind removes their listeners after it has nulled the
   * activity's fields, and the WeChat and Alipay rows have no activity field at all.
   */
  private View rechargedMoneyView;

  private View zhimaView;

  private View weiXinView;

  private View alipayView;

  public DepositRechargeActivity_ViewBinding(final DepositRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in the
    // message, when the id is absent or the view has the wrong type.
    target.mWeiXinIv = Utils.findRequiredViewAsType(source, R.id.wei_xin_iv, "field 'mWeiXinIv'", ImageView.class);
    target.mAlipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'mAlipayIv'", ImageView.class);
    // Looked up once and then cast, so the same view backs both the mRechargedMoney field and its
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_recharged_money, "field 'mRechargedMoney' and method 'onClick'");
    target.mRechargedMoney = Utils.castView(view, R.id.btn_recharged_money, "field 'mRechargedMoney'", TextView.class);
    rechargedMoneyView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, then hands the view to onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mStepOneIv = Utils.findRequiredViewAsType(source, R.id.step_one_iv, "field 'mStepOneIv'", ImageView.class);
    target.mOneLine = Utils.findRequiredView(source, R.id.step_one_line, "field 'mOneLine'");
    target.mStepOneTv = Utils.findRequiredViewAsType(source, R.id.step_one_tv, "field 'mStepOneTv'", TextView.class);
    target.mStepTwoIv = Utils.findRequiredViewAsType(source, R.id.step_two_iv, "field 'mStepTwoIv'", ImageView.class);
    target.mTwoLine = Utils.findRequiredView(source, R.id.step_two_line, "field 'mTwoLine'");
    target.mStepTwoTv = Utils.findRequiredViewAsType(source, R.id.step_two_tv, "field 'mStepTwoTv'", TextView.class);
    target.mStepThreeIv = Utils.findRequiredViewAsType(source, R.id.step_three_iv, "field 'mStepThreeIv'", ImageView.class);
    target.mStepThreeTv = Utils.findRequiredViewAsType(source, R.id.step_three_tv, "field 'mStepThreeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhima_llyt, "field 'mZhimaView' and method 'onClick'");
    target.mZhimaView = view;
    zhimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mZhimaTv = Utils.findRequiredViewAsType(source, R.id.tv_zhima, "field 'mZhimaTv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    // The WeChat row is only a click target; its icon is bound separately as mWeiXinIv.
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

    // The icons are resolved through the layout's own context.
    Context context = source.getContext();
    target.mSelected = ContextCompat.getDrawable(context, R.drawable.icon_selected);
    target.mUnSelected = ContextCompat.getDrawable(context, R.drawable.icon_unselected);
  }

  @Override
  public void unbind() {
    DepositRechargeActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeiXinIv = null;
    target.mAlipayIv = null;
    target.mRechargedMoney = null;
    target.mStepOneIv = null;
    target.mOneLine = null;
    target.mStepOneTv = null;
    target.mStepTwoIv = null;
    target.mTwoLine = null;
    target.mStepTwoTv = null;
    target.mStepThreeIv = null;
    target.mStepThreeTv = null;
    target.mZhimaView = null;
    target.mZhimaTv = null;
    target.mHintTv = null;

    rechargedMoneyView.setOnClickListener(null);
    rechargedMoneyView = null;
    zhimaView.setOnClickListener(null);
    zhimaView = null;
    weiXinView.setOnClickListener(null);
    weiXinView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
