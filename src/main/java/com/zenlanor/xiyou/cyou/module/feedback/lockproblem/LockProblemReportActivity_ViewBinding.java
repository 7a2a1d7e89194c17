/*
 * Binds the report screen's views to the activity's fields and wires the lock-number and submit
 * clicks to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. unbind clears those fields and both click listeners and can succeed only once.
 */
package com.zenlanor.xiyou.cyou.module.feedback.lockproblem;

import android.support.annotation.CallSuper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

/**
 * 类描述：关锁异常
 */
public class LockProblemReportActivity_ViewBinding implements Unbinder {
    private LockProblemReportActivity target;
    private View lastBikeView;
    private View submitView;

    /**
     * Each required lookup fails with a message naming the field when the id is missing from the
     * layout.
     */
    public LockProblemReportActivity_ViewBinding(final LockProblemReportActivity locktarget, View source) {
        target = locktarget;
        locktarget.mCbUse = Utils.findRequiredViewAsType(source, R.id.cb_use, "field 'mCbUse'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.tv_last_bike, "field 'mTvLastBike' and method 'onViewClicked'");
        this.lastBikeView = view;
        locktarget.mTvLastBike = Utils.castView(view, R.id.tv_last_bike, "field 'mTvLastBike'", TextView.class);
        // The debouncing listener drops rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                locktarget.onViewClicked(p0);
            }
        });
        locktarget.mTvJustUseLockNo = Utils.findRequiredViewAsType(source, R.id.tv_just_use_lock_no, "field 'mTvJustUseLockNo'", TextView.class);
        locktarget.mRvRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_recycle_view, "field 'mRvRecycleView'", RecyclerView.class);
        locktarget.mEtProblemDesc = Utils.findRequiredViewAsType(source, R.id.et_problem_desc, "field 'mEtProblemDesc'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        this.submitView = view;
        locktarget.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                locktarget.onViewClicked(p0);
            }
        });
        locktarget.mTvTakePhotoTip = Utils.findRequiredViewAsType(source, R.id.tv_take_photo_tip, "field 'mTvTakePhotoTip'", TextView.class);
        locktarget.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll_view, "field 'mScrollView'", NestedScrollView.class);
        locktarget.scrollContentView = Utils.findRequiredViewAsType(source, R.id.scrollContentView, "field 'scrollContentView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so the binding is single use.
        LockProblemReportActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mCbUse = null;
            target.mTvLastBike = null;
            target.mTvJustUseLockNo = null;
            target.mRvRecycleView = null;
            target.mEtProblemDesc = null;
            target.mTvSubmit = null;
            target.mTvTakePhotoTip = null;
            target.mScrollView = null;
            target.scrollContentView = null;
            // Listeners are detached so the views no longer call into the cleared activity.
            this.lastBikeView.setOnClickListener(null);
            this.lastBikeView = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
        }
    }

}
