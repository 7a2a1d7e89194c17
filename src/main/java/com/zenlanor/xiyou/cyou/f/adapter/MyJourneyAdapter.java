/*
 * Turns a list of journey orders into list rows. getView reuses rows through the ButterKnife-bound
 * ViewHolder and fills in the creation time, the order number, the cost or state, and a distance
 * and duration line. Distance is the straight line between the start and end coordinates. Duration
 * is whole minutes between two "yyyy-MM-dd HH:mm:ss" strings, and both helpers show 1 instead of
 * 0. The constructor keeps the caller's list reference rather than a copy, so changes to that list
 * appear after notifyDataSetChanged.
 */
package com.zenlanor.xiyou.cyou.f.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.bean.JourneyBean;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyJourneyAdapter extends BaseAdapter {

    private static final String TAG = MyJourneyAdapter.class.getSimpleName();
    private final List<JourneyBean.OrderListBean> datas;

    public MyJourneyAdapter(List<JourneyBean.OrderListBean> orderList) {
        datas = orderList;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Double.parseDouble below throws on a null or non-numeric coordinate string, so every
        // order, even an ongoing one, must carry all four coordinates.
        JourneyBean.OrderListBean orderListBean = datas.get(position);

        LogUtils.i(TAG,"我的行程的数据长度"+datas.size());
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.journey_detail_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvJourneyTime.setText(orderListBean.getCreateTime());
        viewHolder.tvBikeId.setText("订单号17100"+orderListBean.getOrderId());
        LatLng    start   = new LatLng(Double.parseDouble(orderListBean.getStartLat()), Double.parseDouble(orderListBean.getStartLng()));//起点
        LatLng    end = new LatLng(Double.parseDouble(orderListBean.getEndLat()), Double.parseDouble(orderListBean.getEndLng()));//终点

        //获取起点到重点到距离
        float distance = getDistance(start, end);
        //进行中
        if (orderListBean.getOrderState().equals("进行中")){
            //获取进行时间
            String startTime = orderListBean.getCreateTime();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long l = System.currentTimeMillis();
            String format = formatter.format(l);
            LogUtils.i(TAG,"当前时间"+format);

            String costTime = getCostTime(startTime, format);
            viewHolder.tvJourneyCost.setText(orderListBean.getOrderState());
            viewHolder.tvJourneyDistance.setText("里程--米  "+costTime+"分钟");
        }else {
            String costTime = getCostTime(orderListBean.getStartTime(), orderListBean.getEndTime());
            viewHolder.tvJourneyCost.setText("费用"+orderListBean.getRealPayFee()+"元");
            // Under 1000 the distance is shown in metres, otherwise in kilometres to two places,
            // so 2500.0 becomes 2.50.
            if(distance >=0 && distance<1000) {
                viewHolder.tvJourneyDistance.setText("里程" + (int) distance + "米  " + costTime + "分钟");
            } else {
                viewHolder.tvJourneyDistance.setText("里程" + String.format("%.2f", distance / 1000) + "公里  " + costTime + "分钟");
            }
        }

        return convertView;
    }

    /**
     * 获得时间差
     */
    private String getCostTime(String startTime,String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            long start = sdf.parse(startTime).getTime();
            long end = sdf.parse(endTime).getTime();
            Long between = (end - start);
            long secondsR ;
            secondsR = Math.round(between/(60*1000));
            result = secondsR + "";
            if(TextUtils.equals(result,"0"))
                result = 1+"";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取两点间的距离
     * @param start
     * @param end
     * @return
     */
    private float getDistance(LatLng start, LatLng end) {
        // calculateLineDistance returns metres as a float. A result that rounds to 0 is replaced
        // by 1, so this method never returns 0.
        int dis = Math.round(AMapUtils.calculateLineDistance(start, end));
        LogUtils.i(TAG,"dis = "+dis);
        //返回的值为零
        if(TextUtils.equals("0",dis+"")) {
            dis = 1;
        }
        return dis;
    }

    /**
     * Holds the four row TextViews so getView can refill a recycled row without looking the views
     * up again.
     */
    static class ViewHolder {
        @BindView(R.id.tv_journey_time)
        TextView tvJourneyTime;
        @BindView(R.id.tv_bike_id)
        TextView tvBikeId;
        @BindView(R.id.tv_journey_distance)
        TextView tvJourneyDistance;
        @BindView(R.id.tv_journey_cost)
        TextView tvJourneyCost;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
