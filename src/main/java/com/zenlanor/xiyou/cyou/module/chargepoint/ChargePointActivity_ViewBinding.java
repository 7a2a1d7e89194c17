/*
 * Binds the activity's picture, introduction and title views, and routes taps on the navigation
 * view to its onClick through a debounced listener. unbind clears those fields and the listener,
 * and it can run only once.
 */
package com.zenlanor.xiyou.cyou.module.chargepoint;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChargePointActivity_ViewBinding implements Unbinder {
  private ChargePointActivity target;

  private View navigationView;

  public ChargePointActivity_ViewBinding(final ChargePointActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the layout lacks the id or the view found is not of the expected type.
    target.mSdvViewSpotPicture = Utils.findRequiredViewAsType(source, R.id.sdv_view_spot_picture, "field 'mSdvViewSpotPicture'", SimpleDraweeView.class);
    target.mTvViewSpotIntro = Utils.findRequiredViewAsType(source, R.id.tv_view_spot_intro, "field 'mTvViewSpotIntro'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onClick'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChargePointActivity target = this.target;
    // Calling unbind twice throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvViewSpotPicture = null;
    target.mTvViewSpotIntro = null;
    target.mTvTitle = null;

    // Detaching the listener stops the released view from calling back into the activity.
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
