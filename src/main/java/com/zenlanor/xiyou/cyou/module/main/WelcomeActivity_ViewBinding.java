/*
 * Binds the welcome layout's pager, indicator group and next button onto WelcomeActivity fields,
 * and sends debounced next-button clicks to its onClick. unbind clears those fields and the
 * listener, and it throws if the bindings were already cleared.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Held separately because unbind nulls target.btnNext before removing the click listener.
   */
  private View btnNextView;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.naviRadioGroup = Utils.findRequiredViewAsType(source, R.id.naviRadioGroup, "field 'naviRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind() {
    WelcomeActivity target = this.target;
    // Guards against a second unbind, which finds the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.naviRadioGroup = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
