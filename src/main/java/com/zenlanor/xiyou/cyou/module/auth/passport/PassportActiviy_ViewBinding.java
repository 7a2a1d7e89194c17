/*
 * Binds every annotated field of the passport activity to its view by id. Clicks on the photo view
 * and the submit view are routed to onViewClicked through debouncing listeners. unbind clears the
 * target, nulls each field and removes both click listeners; calling it a second time throws.
 */
package com.zenlanor.xiyou.cyou.module.auth.passport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

public class PassportActiviy_ViewBinding implements Unbinder {
  private PassportActiviy target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View viewTdvPhoto;

  private View viewTvCertification;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong
   * type, so a layout change that drops one of these ids fails here at bind time.
   */
  public PassportActiviy_ViewBinding(final PassportActiviy target, View source) {
    this.target = target;

    View view;
    target.mEtEtPassportName = Utils.findRequiredViewAsType(source, R.id.et_et_passport_name, "field 'mEtEtPassportName'", EditText.class);
    target.mEtPassportNo = Utils.findRequiredViewAsType(source, R.id.et_passport_no, "field 'mEtPassportNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tdv_photo, "field 'mTdvPhoto' and method 'onViewClicked'");
    target.mTdvPhoto = Utils.castView(view, R.id.tdv_photo, "field 'mTdvPhoto'", TouchableDraweeView.class);
    viewTdvPhoto = view;
    // The debouncing listener keeps a quick double tap from triggering onViewClicked twice, for
    // example two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_certification, "field 'mTvCertification' and method 'onViewClicked'");
    target.mTvCertification = Utils.castView(view, R.id.tv_certification, "field 'mTvCertification'", TextView.class);
    viewTvCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
  }

  @Override
  public void unbind() {
    PassportActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEtPassportName = null;
    target.mEtPassportNo = null;
    target.mTdvPhoto = null;
    target.mTvCertification = null;
    target.mStepOneIv = null;
    target.mOneLine = null;
    target.mStepOneTv = null;
    target.mStepTwoIv = null;
    target.mTwoLine = null;
    target.mStepTwoTv = null;
    target.mStepThreeIv = null;
    target.mStepThreeTv = null;

    viewTdvPhoto.setOnClickListener(null);
    viewTdvPhoto = null;
    viewTvCertification.setOnClickListener(null);
    viewTvCertification = null;
  }
}
