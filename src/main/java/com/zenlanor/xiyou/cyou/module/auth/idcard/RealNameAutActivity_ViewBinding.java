/*
 * Connects RealNameAutActivity's fields to views looked up in a source view, and routes clicks on
 * the certification and passport views to onViewClicked. The constructor fills every field and
 * registers both click listeners. unbind nulls every field and detaches those listeners, and may
 * run only once per binding.
 */
package com.zenlanor.xiyou.cyou.module.auth.idcard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

public class RealNameAutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RealNameAutActivity target;

  /**
   * Kept, like enterPassportView, so that unbind can remove its click listener.
   */
  private View certificationView;

  private View enterPassportView;

  public RealNameAutActivity_ViewBinding(final RealNameAutActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type;
    // the string names the field in that error.
    target.mTitleTb = Utils.findRequiredViewAsType(source, R.id.relname_title_tb, "field 'mTitleTb'", CyouToolbar.class);
    View view;
    // This view both fills mTvCertification and receives clicks, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_certification, "field 'mTvCertification' and method 'onViewClicked'");
    target.mTvCertification = Utils.castView(view, R.id.tv_certification, "field 'mTvCertification'", TextView.class);
    certificationView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mName'", TextView.class);
    target.mEtIdCardName = Utils.findRequiredViewAsType(source, R.id.et_id_card_name, "field 'mEtIdCardName'", EditText.class);
    target.mEtIcCardNo = Utils.findRequiredViewAsType(source, R.id.et_ic_card_no, "field 'mEtIcCardNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_enter_passport, "field 'mTvEnterPassport' and method 'onViewClicked'");
    target.mTvEnterPassport = Utils.castView(view, R.id.tv_enter_passport, "field 'mTvEnterPassport'", TextView.class);
    enterPassportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.td_photo, "field 'mPhoto'", TouchableDraweeView.class);
    target.mStepOneIv = Utils.findRequiredViewAsType(source, R.id.step_one_iv, "field 'mStepOneIv'", ImageView.class);
    // The connector lines are plain Views, so no cast is needed.
    target.mOneLine = Utils.findRequiredView(source, R.id.step_one_line, "field 'mOneLine'");
    target.mStepOneTv = Utils.findRequiredViewAsType(source, R.id.step_one_tv, "field 'mStepOneTv'", TextView.class);
    target.mStepTwoIv = Utils.findRequiredViewAsType(source, R.id.step_two_iv, "field 'mStepTwoIv'", ImageView.class);
    target.mTwoLine = Utils.findRequiredView(source, R.id.step_two_line, "field 'mTwoLine'");
    target.mStepTwoTv = Utils.findRequiredViewAsType(source, R.id.step_two_tv, "field 'mStepTwoTv'", TextView.class);
    target.mStepThreeIv = Utils.findRequiredViewAsType(source, R.id.step_three_iv, "field 'mStepThreeIv'", ImageView.class);
    target.mStepThreeTv = Utils.findRequiredViewAsType(source, R.id.step_three_tv, "field 'mStepThreeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    final RealNameAutActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleTb = null;
    target.mTvCertification = null;
    target.mName = null;
    target.mEtIdCardName = null;
    target.mEtIcCardNo = null;
    target.mTvEnterPassport = null;
    target.mPhoto = null;
    target.mStepOneIv = null;
    target.mOneLine = null;
    target.mStepOneTv = null;
    target.mStepTwoIv = null;
    target.mTwoLine = null;
    target.mStepTwoTv = null;
    target.mStepThreeIv = null;
    target.mStepThreeTv = null;

    // The listeners capture the activity as target, so removing them drops those references along
    // with the fields.
    certificationView.setOnClickListener(null);
    certificationView = null;
    enterPassportView.setOnClickListener(null);
    enterPassportView = null;
  }
}
