/*
 * Fills AccountDetailActivity's toolbar and list fields from views found in the source, and its
 * color and title from the resources of the source's context. unbind clears only the two view
 * fields and leaves the color and string values in place. A second unbind throws because target
 * has already been cleared.
 */
package com.zenlanor.xiyou.cyou.module.wallet.accountdetail;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  private AccountDetailActivity target;

  public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
    this.target = target;

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.accout_detail_tb, "field 'mToolbar'", CyouToolbar.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", RefreshableRecyclerView.class);
    target.mBlackColor = ContextCompat.getColor(context, R.color.black);
    target.mTitle = res.getString(R.string.accout_detail);
  }

  @Override
  public void unbind() {
    AccountDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRefreshView = null;
  }
}
