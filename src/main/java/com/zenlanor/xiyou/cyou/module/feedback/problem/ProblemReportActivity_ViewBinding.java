/*
 * Wires the problem-report screen's views into a ProblemReportActivity and releases them again.
 * The constructor looks up each view by id under the given root and stores it in the activity's
 * fields. It also attaches listeners that forward scan-icon and submit clicks to
 * target.onViewClicked, and check-box changes to target.onCheckedChanged. unbind reverses every
 * step, and the constructor must have finished before it is called. The private view fields exist
 * only so unbind can detach the listeners it set.
 */
package com.zenlanor.xiyou.cyou.module.feedback.problem;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

/**
 * One instance serves one activity. The activity receives views and callbacks, and this object
 * keeps just enough to undo that in unbind.
 */
public class ProblemReportActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind. unbind sets it to null and uses that null to reject a
   * second call.
   */
  private ProblemReportActivity target;

  /**
   * The scan icon's view is kept only so unbind can remove its click listener.
   */
  private View viewIvScanIcon;

  /**
   * This field and its eleven siblings for cb_part_2 to cb_part_12 are read only in unbind, which
   * clears their checked-change listeners.
   */
  private View viewCbPart1;

  private View viewCbPart2;

  private View viewCbPart3;

  private View viewCbPart4;

  private View viewCbPart5;

  private View viewCbPart6;

  private View viewCbPart7;

  private View viewCbPart8;

  private View viewCbPart9;

  private View viewCbPart10;

  private View viewCbPart11;

  private View viewCbPart12;

  /**
   * The submit view is kept for the same reason as the scan icon: so its click listener can be
   * removed later.
   */
  private View viewTvSubmit;

  /**
   * source is the root searched for every id. If any lookup fails, the constructor throws part-way
   * through, so fields assigned earlier stay set and later ones stay untouched.
   */
  public ProblemReportActivity_ViewBinding(final ProblemReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is missing under source or the view is not of the given class.
    target.mCbUse = Utils.findRequiredViewAsType(source, R.id.cb_use, "field 'mCbUse'",
        CheckBox.class);
    target.mLlPfLastUseContainer = Utils.findRequiredViewAsType(source,
        R.id.ll_pf_last_use_container, "field 'mLlPfLastUseContainer'", LinearLayout.class);
    // Views that carry a listener are found as plain View first, because the listener is set on
    // the untyped view. castView then checks the type before the typed field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_scan_icon, "field 'mIvScanIcon' and method 'onViewClicked'");
    target.mIvScanIcon = Utils.castView(view, R.id.iv_scan_icon, "field 'mIvScanIcon'", ImageView.class);
    viewIvScanIcon = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which keeps a
    // double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvScanGetBikeNo = Utils.findRequiredViewAsType(source, R.id.tv_scan_get_bike_no,
        "field 'mTvScanGetBikeNo'", TextView.class);
    target.mTvBikeNo = Utils.findRequiredViewAsType(source, R.id.tv_bike_no, "field 'mTvBikeNo'",
        TextView.class);
    target.mLlScanContainer = Utils.findRequiredViewAsType(source, R.id.ll_scan_container,
        "field 'mLlScanContainer'", LinearLayout.class);
    // All twelve check boxes forward to the same target.onCheckedChanged. The buttonView argument
    // is the only way that method can tell which box changed.
    view = Utils.findRequiredView(source, R.id.cb_part_1, "field 'mCbPart1' and method 'onCheckedChanged'");
    target.mCbPart1 = Utils.castView(view, R.id.cb_part_1, "field 'mCbPart1'", CheckBox.class);
    viewCbPart1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_2, "field 'mCbPart2' and method 'onCheckedChanged'");
    target.mCbPart2 = Utils.castView(view, R.id.cb_part_2, "field 'mCbPart2'", CheckBox.class);
    viewCbPart2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_3, "field 'mCbPart3' and method 'onCheckedChanged'");
    target.mCbPart3 = Utils.castView(view, R.id.cb_part_3, "field 'mCbPart3'", CheckBox.class);
    viewCbPart3 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_4, "field 'mCbPart4' and method 'onCheckedChanged'");
    target.mCbPart4 = Utils.castView(view, R.id.cb_part_4, "field 'mCbPart4'", CheckBox.class);
    viewCbPart4 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_5, "field 'mCbPart5' and method 'onCheckedChanged'");
    target.mCbPart5 = Utils.castView(view, R.id.cb_part_5, "field 'mCbPart5'", CheckBox.class);
    viewCbPart5 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_6, "field 'mCbPart6' and method 'onCheckedChanged'");
    target.mCbPart6 = Utils.castView(view, R.id.cb_part_6, "field 'mCbPart6'", CheckBox.class);
    viewCbPart6 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_7, "field 'mCbPart7' and method 'onCheckedChanged'");
    target.mCbPart7 = Utils.castView(view, R.id.cb_part_7, "field 'mCbPart7'", CheckBox.class);
    viewCbPart7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_8, "field 'mCbPart8' and method 'onCheckedChanged'");
    target.mCbPart8 = Utils.castView(view, R.id.cb_part_8, "field 'mCbPart8'", CheckBox.class);
    viewCbPart8 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_9, "field 'mCbPart9' and method 'onCheckedChanged'");
    target.mCbPart9 = Utils.castView(view, R.id.cb_part_9, "field 'mCbPart9'", CheckBox.class);
    viewCbPart9 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_10, "field 'mCbPart10' and method 'onCheckedChanged'");
    target.mCbPart10 = Utils.castView(view, R.id.cb_part_10, "field 'mCbPart10'", CheckBox.class);
    viewCbPart10 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_11, "field 'mCbPart11' and method 'onCheckedChanged'");
    target.mCbPart11 = Utils.castView(view, R.id.cb_part_11, "field 'mCbPart11'", CheckBox.class);
    viewCbPart11 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_part_12, "field 'mCbPart12' and method 'onCheckedChanged'");
    target.mCbPart12 = Utils.castView(view, R.id.cb_part_12, "field 'mCbPart12'", CheckBox.class);
    viewCbPart12 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.mEtProblemDesc = Utils.findRequiredViewAsType(source, R.id.et_problem_desc,
        "field 'mEtProblemDesc'", EditText.class);
    // Submit shares onViewClicked with the scan icon, so that handler has to branch on the clicked
    // view v.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These eight image views get no listener, so unbind only sets their fields to null.
    target.mIvA = Utils.findRequiredViewAsType(source, R.id.iv_a, "field 'mIvA'", ImageView.class);
    target.mIvB = Utils.findRequiredViewAsType(source, R.id.iv_b, "field 'mIvB'", ImageView.class);
    target.mIvC = Utils.findRequiredViewAsType(source, R.id.iv_c, "field 'mIvC'", ImageView.class);
    target.mIvD = Utils.findRequiredViewAsType(source, R.id.iv_d, "field 'mIvD'", ImageView.class);
    target.mIvE = Utils.findRequiredViewAsType(source, R.id.iv_e, "field 'mIvE'", ImageView.class);
    target.mIvF = Utils.findRequiredViewAsType(source, R.id.iv_f, "field 'mIvF'", ImageView.class);
    target.mIvG = Utils.findRequiredViewAsType(source, R.id.iv_g, "field 'mIvG'", ImageView.class);
    target.mIvH = Utils.findRequiredViewAsType(source, R.id.iv_h, "field 'mIvH'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycle_view,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll_view,
        "field 'mScrollView'", NestedScrollView.class);
    target.mTvLastBike = Utils.findRequiredViewAsType(source, R.id.tv_last_bike, "field 'mTvLastBike'",
        TextView.class);
    // This lookup asks only for ViewGroup, so any layout container under that id passes the type
    // check.
    target.scrollContentView = Utils.findRequiredViewAsType(source, R.id.scrollContentView,
        "field 'scrollContentView'", ViewGroup.class);
  }

  /**
   * Must run after the constructor has finished. Every listener field is dereferenced without a
   * null check, so an incomplete binding would throw NullPointerException here.
   */
  @Override
  public void unbind() {
    ProblemReportActivity target = this.target;
    // A second unbind on the same object lands here, because the first call left target null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before anything else, so even an exception later in this method leaves
    // the binding marked as cleared.
    this.target = null;

    // After these assignments, any code in the activity that still reads one of these fields gets
    // null.
    target.mCbUse = null;
    target.mLlPfLastUseContainer = null;
    target.mIvScanIcon = null;
    target.mTvScanGetBikeNo = null;
    target.mTvBikeNo = null;
    target.mLlScanContainer = null;
    target.mCbPart1 = null;
    target.mCbPart2 = null;
    target.mCbPart3 = null;
    target.mCbPart4 = null;
    target.mCbPart5 = null;
    target.mCbPart6 = null;
    target.mCbPart7 = null;
    target.mCbPart8 = null;
    target.mCbPart9 = null;
    target.mCbPart10 = null;
    target.mCbPart11 = null;
    target.mCbPart12 = null;
    target.mEtProblemDesc = null;
    target.mTvSubmit = null;
    target.mIvA = null;
    target.mIvB = null;
    target.mIvC = null;
    target.mIvD = null;
    target.mIvE = null;
    target.mIvF = null;
    target.mIvG = null;
    target.mIvH = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mTvLastBike = null;
    target.scrollContentView = null;

    ((CompoundButton) viewCbPart1).setOnCheckedChangeListener(null);
    // Each check box has its checked-change listener set to null first, then its saved reference
    // dropped. The view then no longer holds the anonymous listener, and through it the activity.
    viewCbPart1 = null;
    ((CompoundButton) viewCbPart2).setOnCheckedChangeListener(null);
    viewCbPart2 = null;
    ((CompoundButton) viewCbPart3).setOnCheckedChangeListener(null);
    viewCbPart3 = null;
    ((CompoundButton) viewCbPart4).setOnCheckedChangeListener(null);
    viewCbPart4 = null;
    ((CompoundButton) viewCbPart5).setOnCheckedChangeListener(null);
    viewCbPart5 = null;
    ((CompoundButton) viewCbPart6).setOnCheckedChangeListener(null);
    viewCbPart6 = null;
    ((CompoundButton) viewCbPart7).setOnCheckedChangeListener(null);
    viewCbPart7 = null;
    ((CompoundButton) viewCbPart8).setOnCheckedChangeListener(null);
    viewCbPart8 = null;
    ((CompoundButton) viewCbPart9).setOnCheckedChangeListener(null);
    viewCbPart9 = null;
    ((CompoundButton) viewCbPart10).setOnCheckedChangeListener(null);
    viewCbPart10 = null;
    ((CompoundButton) viewCbPart11).setOnCheckedChangeListener(null);
    viewCbPart11 = null;
    ((CompoundButton) viewCbPart12).setOnCheckedChangeListener(null);
    viewCbPart12 = null;
    // The two click views are detached last, in the same set-to-null-then-drop order.
    viewIvScanIcon.setOnClickListener(null);
    viewIvScanIcon = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;

  }
}
