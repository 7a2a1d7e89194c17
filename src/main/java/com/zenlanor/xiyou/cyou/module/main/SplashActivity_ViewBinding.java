/*
 * Binds the splash layout's views onto SplashActivity fields and routes txtAdTime clicks to its
 * onClick; unbind reverses this and may run only once.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target's txtAdTime field has been
   * cleared.
   */
  private View txtAdTimeView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout that lacks any of these views
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = view;
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.imgAd, "field 'imgAd'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.txtAdTime, "field 'txtAdTime' and method 'onClick'");
    target.txtAdTime = Utils.castView(view, R.id.txtAdTime, "field 'txtAdTime'", TextView.class);
    txtAdTimeView = view;
    // The debouncing listener ignores further clicks for a short time after one is handled, which
    // limits repeated onClick calls from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.imgAd = null;
    target.txtAdTime = null;

    txtAdTimeView.setOnClickListener(null);
    txtAdTimeView = null;
  }
}
