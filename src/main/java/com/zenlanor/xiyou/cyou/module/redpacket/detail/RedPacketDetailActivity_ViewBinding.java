/*
 * Generated ButterKnife binding for RedPacketDetailActivity. The constructor looks up the toolbar
 * and the refreshable list by id and reads the title string from resources; unbind clears the two
 * view fields.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

public class RedPacketDetailActivity_ViewBinding implements Unbinder {

    private RedPacketDetailActivity target;

    public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.pactet_detail_tb, "field 'mToolbar'", CyouToolbar.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", RefreshableRecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.mTitle = res.getString(R.string.accout_detail);
    }

    @Override
    public void unbind() {
        RedPacketDetailActivity target = this.target;
        // Unbinding twice throws; mTitle is a plain string and is left as it is.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRefreshView = null;

    }
}
