/*
 * Binds the activity's view fields by id, and the trip_detail string into mTitle, then clears them
 * again on unbind. Each view lookup is required, so a layout missing any of these ids fails while
 * the binding is constructed. A second unbind throws because target is already null.
 */
package com.zenlanor.xiyou.cyou.module.trip.tripdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.ui.view.RoundRectLinearLayout;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

public class TripDetailActivity_ViewBinding implements Unbinder {
    private TripDetailActivity target;

    /**
     * Assigns directly to the activity's fields, so those fields must stay visible within the
     * package rather than private.
     */
    public TripDetailActivity_ViewBinding(TripDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.trip_detail_tb, "field 'mToolbar'", CyouToolbar.class);
        target.mDetailLlyt = Utils.findRequiredViewAsType(source, R.id.trip_detail, "field 'mDetailLlyt'", RoundRectLinearLayout.class);
        target.mMapParent  = Utils.findRequiredViewAsType(source, R.id.map_parent, "field 'mMapParent'", ViewGroup.class);
        target.tripInfoView = Utils.findRequiredView(source, R.id.trip_info_view, "field 'tripInfoView'");
        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTime'", TextView.class);
        target.mOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'mOrderDistance'", TextView.class);
        target.mRidingTime = Utils.findRequiredViewAsType(source, R.id.tv_riding_time, "field 'mRidingTime'", TextView.class);
        target.mRidingPai = Utils.findRequiredViewAsType(source, R.id.tv_riding_pai, "field 'mRidingPai'", TextView.class);
        target.mRidingCost = Utils.findRequiredViewAsType(source, R.id.tv_riding_cost, "field 'mRidingCost'", TextView.class);

        // The title is resolved from the source view's context resources, not looked up as a view.
        target.mTitle = source.getContext().getResources().getString(R.string.trip_detail);

    }

    @Override
    public void unbind() {
        TripDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail fast instead of nulling fields
        // twice.
        this.target = null;

        target.mToolbar = null;
        target.mDetailLlyt = null;
        target.mMapParent = null;
        target.tripInfoView = null;
        target.mOrderTime = null;
        target.mOrderDistance = null;
        target.mRidingTime = null;
        target.mRidingPai = null;
        target.mRidingCost = null;
    }
}
