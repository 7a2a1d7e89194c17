/*
 * Assigns the refresh list view found in source to the activity's mRefreshView, failing if
 * R.id.refreshView is absent or of another type, and nulls it again on unbind, which may run only
 * once.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

public class ActivitiesActivity_ViewBinding implements Unbinder {
  private ActivitiesActivity target;

  public ActivitiesActivity_ViewBinding(ActivitiesActivity target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", RefreshableRecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitiesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
