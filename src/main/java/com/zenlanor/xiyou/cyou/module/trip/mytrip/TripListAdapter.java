package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.event.CloseSlideEvent;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.module.trip.tripdetail.TripDetailActivity;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TripListAdapter extends BaseQuickAdapter {
    private Activity activity;

    public TripListAdapter(Activity activity) {
        super(R.layout.trip_item);
        this.activity = activity;
    }

    protected void convertTrip(BaseViewHolder helper, final OrderInfo order) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.topMargin = helper.getAdapterPosition() == 0 ? params.bottomMargin : 0;

        int duration;
        int kmeters;

        if (order.isRidingOrHolding()) {
            duration = BikeUtils.minutesBetween(order.getStartTime(), AppConstants.DATE_FORMAT.format(new Date()));
            kmeters = BikeUtils.calculateTripDistance(AppDataCache.queryTripTrails(order.getOrderId()));
            helper.setText(R.id.txtCost, order.isRiding() ? R.string.riding : R.string.holding);
        } else {
            duration = BikeUtils.minutesBetween(order.getStartTime(), order.getEndTime());
            kmeters = order.getDistance();
            String cost = BikeUtils.formatDecimal(order.getRealPayFee());
            helper.setText(R.id.txtCost, AppUtils.formatString(mContext, R.string.format_cost, cost));
        }

        String distance = kmeters > 1000 ?
                AppUtils.formatString(mContext, R.string.format_kilometers_and_minutes, AppConstants.decimalFormat.format(kmeters / 1000F), duration).toString() :
                AppUtils.formatString(mContext, R.string.format_meters_and_minutes, kmeters, duration).toString();

        helper.setText(R.id.txtTime, order.getStartTime());
        helper.setText(R.id.txtOrderNum, AppUtils.formatString(mContext, R.string.format_order_num, "17100" + order.getOrderId()));
        helper.setText(R.id.txtDistance, distance);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.isRidingOrHolding()) {
                    EventBus.getDefault().post(new CloseSlideEvent());
                    activity.finish();
                } else {
                    TripDetailActivity.start(activity, order.getOrderId());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertTrip(helper, (OrderInfo) item);
    }
}
