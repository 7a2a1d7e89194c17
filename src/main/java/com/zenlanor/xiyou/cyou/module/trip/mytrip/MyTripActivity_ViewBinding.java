package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

public class MyTripActivity_ViewBinding implements Unbinder {
  private MyTripActivity target;

  public MyTripActivity_ViewBinding(MyTripActivity target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.RefreshableRecyclerView, "field 'mRefreshView'", RefreshableRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
