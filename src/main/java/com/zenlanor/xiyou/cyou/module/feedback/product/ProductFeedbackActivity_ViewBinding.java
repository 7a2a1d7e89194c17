/*
 * Wires the activity's views the way ButterKnife does. The constructor finds each view by id
 * inside source and assigns it to the target's field; Utils throws if a view is missing or of the
 * wrong type. The commit button also gets a debouncing listener that forwards to onViewClicked.
 * unbind nulls every field and detaches that listener; it can run only once.
 */
package com.zenlanor.xiyou.cyou.module.feedback.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class ProductFeedbackActivity_ViewBinding implements Unbinder {
  private ProductFeedbackActivity target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after that field is
   * nulled.
   */
  private View viewCommitFeedback;

  @UiThread
  public ProductFeedbackActivity_ViewBinding(final ProductFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CyouToolbar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mTvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'mTvContentLength'", TextView.class);
    // Found once and then cast, because the same view serves both the button field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.btn_commit_feedback, "field 'mBtnCommitFeedback' and method 'onViewClicked'");
    target.mBtnCommitFeedback = Utils.castView(view, R.id.btn_commit_feedback, "field 'mBtnCommitFeedback'", TextView.class);
    viewCommitFeedback = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFeedbackActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecycleView = null;
    target.mEtFeedback = null;
    target.mTvContentLength = null;
    target.mBtnCommitFeedback = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewCommitFeedback.setOnClickListener(null);
    viewCommitFeedback = null;
  }
}
