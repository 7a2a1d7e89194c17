/*
 * Shows the recharge options as selectable cards in a list view and reports taps back by position.
 * The list is the caller's own object, so the adapter reads whatever the activity last put into
 * it. The selected flag on each RechargeDef decides how its card is drawn and whether it can be
 * tapped. Through OnItemSelectListener the activity updates those flags and calls
 * notifyDataSetChanged, which redraws every card.
 */
package com.zenlanor.xiyou.cyou.module.wallet.recharge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {
  private Context context;
  private List<RechargeDef> rechargeList;
  private OnItemSelectListener listener;

  /**
   * Receives the position of a card that was not selected when it was tapped.
   */
  interface OnItemSelectListener{
    void onItemSelected(int position);
  }

  public RechargeAdapter(Activity context, List<RechargeDef> list, OnItemSelectListener listener){
    this.context = context;
    this.rechargeList = list;
    this.listener = listener;
  }
  @Override
  public int getCount() {
    return rechargeList.size();
  }

  @Override
  public Object getItem(int position) {
    return rechargeList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so an id does not follow its option when the list changes.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Recycled rows reuse the holder stored in the tag, so view lookups happen only when a row is
    // first inflated.
    if (convertView == null){
      convertView = View.inflate(context, R.layout.recharge_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }else{
      holder = (ViewHolder) convertView.getTag();
    }
    RechargeDef def = rechargeList.get(position);
    if (def != null) {
      // Both branches set the background and the icon visibility, because a recycled row may still
      // carry another option's state.
      if (!def.isSelected()) {
        holder.recharge_item.setBackgroundResource(R.drawable.grey_a3_white_3_rect_no_fade);
        holder.iv_select.setVisibility(View.GONE);

      } else {
        holder.recharge_item.setBackgroundResource(R.drawable.red_white_3_rect_no_fade);
        holder.iv_select.setVisibility(View.VISIBLE);
      }
      // With a reward of 20 on a charge of 100, the discount format gets 100 and 20; with a reward
      // of 0, the plain format gets only 100.
      double rewardAmount = def.getRewardAmount();

      holder.tv_recharge_money.setText(rewardAmount > 0 ?
          AppUtils.formatString(context, R.string.format_recharge_discount, def.getChargeAmount(), rewardAmount) :
          AppUtils.formatString(context, R.string.format_recharge_no_discount, def.getChargeAmount()));

      // The selected item is not clickable again
      holder.recharge_item.setEnabled(!def.isSelected());
      // The listener is replaced on every bind, and set to null for the selected card, so a
      // recycled row never keeps a stale position.
      holder.recharge_item.setOnClickListener(!def.isSelected() ? new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemSelected(position);
          }
        }
      } : null);
    }
    return convertView;
  }

  class ViewHolder{
    @BindView(R.id.recharge_item)
    View recharge_item;
    @BindView(R.id.recharge_money_tv)
    TextView tv_recharge_money;
    @BindView(R.id.select_iv)
    ImageView iv_select;

    /**
     * Binds the three annotated fields from the inflated row.
     */
    private ViewHolder(View view){
      ButterKnife.bind(this, view);
    }
  }
}
