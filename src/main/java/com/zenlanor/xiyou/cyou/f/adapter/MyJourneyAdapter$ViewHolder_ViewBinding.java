/*
 * ButterKnife binding for MyJourneyAdapter.ViewHolder. The constructor finds the four row
 * TextViews in the inflated row and assigns them to the holder. unbind clears those fields again.
 */
package com.zenlanor.xiyou.cyou.f.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;

public class MyJourneyAdapter$ViewHolder_ViewBinding<T extends MyJourneyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyJourneyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not a
    // TextView, and names the field in the message.
    target.tvJourneyTime = Utils.findRequiredViewAsType(source, R.id.tv_journey_time, "field 'tvJourneyTime'", TextView.class);
    target.tvBikeId = Utils.findRequiredViewAsType(source, R.id.tv_bike_id, "field 'tvBikeId'", TextView.class);
    target.tvJourneyDistance = Utils.findRequiredViewAsType(source, R.id.tv_journey_distance, "field 'tvJourneyDistance'", TextView.class);
    target.tvJourneyCost = Utils.findRequiredViewAsType(source, R.id.tv_journey_cost, "field 'tvJourneyCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvJourneyTime = null;
    target.tvBikeId = null;
    target.tvJourneyDistance = null;
    target.tvJourneyCost = null;

    this.target = null;
  }
}
