/*
 * Binds the views of ZhimaCompleteActicity to its fields and routes taps on the use-car text to
 * the activity's onClick. The constructor looks up three step icons, their labels, two connecting
 * lines and the button. unbind clears all of them and detaches the click listener, and it can run
 * only once per binding.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class ZhimaCompleteActicity_ViewBinding implements Unbinder {
  private ZhimaCompleteActicity target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View useCarView;

  public ZhimaCompleteActicity_ViewBinding(final ZhimaCompleteActicity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field if the id is absent from the
    // layout.
    target.mStepOneIv = Utils.findRequiredViewAsType(source, R.id.step_one_iv, "field 'mStepOneIv'", ImageView.class);
    target.mOneLine = Utils.findRequiredView(source, R.id.step_one_line, "field 'mOneLine'");
    target.mStepOneTv = Utils.findRequiredViewAsType(source, R.id.step_one_tv, "field 'mStepOneTv'", TextView.class);
    target.mStepTwoIv = Utils.findRequiredViewAsType(source, R.id.step_two_iv, "field 'mStepTwoIv'", ImageView.class);
    target.mTwoLine = Utils.findRequiredView(source, R.id.step_two_line, "field 'mTwoLine'");
    target.mStepTwoTv = Utils.findRequiredViewAsType(source, R.id.step_two_tv, "field 'mStepTwoTv'", TextView.class);
    target.mStepThreeIv = Utils.findRequiredViewAsType(source, R.id.step_three_iv, "field 'mStepThreeIv'", ImageView.class);
    target.mStepThreeTv = Utils.findRequiredViewAsType(source, R.id.step_three_tv, "field 'mStepThreeTv'", TextView.class);
    // Looked up once as a plain View, so the same object can take the click listener and then be
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.use_car_tv, "field 'mUseCar' and method 'onClick'");
    target.mUseCar = Utils.castView(view, R.id.use_car_tv, "field 'mUseCar'", TextView.class);
    useCarView = view;
    // The debouncing listener ignores taps that follow too quickly after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a second unbind hit the exception below.
    ZhimaCompleteActicity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStepOneIv = null;
    target.mOneLine = null;
    target.mStepOneTv = null;
    target.mStepTwoIv = null;
    target.mTwoLine = null;
    target.mStepTwoTv = null;
    target.mStepThreeIv = null;
    target.mStepThreeTv = null;
    target.mUseCar = null;

    // Detaching the listener keeps the view from holding a reference back to the activity.
    useCarView.setOnClickListener(null);
    useCarView = null;
  }
}
