/*
 * Binds each cash-box record to a red_packet_item row: a fixed income title, the amount, the
 * creation time, and a state label shown only for withdrawn records. convert hands every row to
 * bindItem, which also sets the row's top margin from its position.
 */
package com.zenlanor.xiyou.cyou.module.redpacket.detail;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.CashBoxInfo;

/**
 * 红包明细 适配器
 */
class RedPacketDetailAdapter extends BaseQuickAdapter<CashBoxInfo, BaseViewHolder> {
    RedPacketDetailAdapter() {
        super(R.layout.red_packet_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashBoxInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, CashBoxInfo item) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Only the first row gets a top margin, copied from its own bottom margin, so the list
        // opens with the same gap that separates rows. For example, bottomMargin 12 gives row 0 a
        // top margin of 12 and every other row 0. Writing 0 explicitly resets recycled rows that
        // once sat at position 0.
        layoutParams.topMargin = helper.getAdapterPosition() == 0 ? layoutParams.bottomMargin : 0;
        String cashAmout = item.getCashAmount();
        String cashTime = item.getCreateTime();
        helper.setText(R.id.tv_title_detail, R.string.red_packet_income);
        // Empty amounts and null times clear the text, so a recycled row does not keep values
        // from an earlier item.
        if (!TextUtils.isEmpty(cashAmout)) {
            helper.setText(R.id.tv_money_detail, cashAmout);
        } else {
            helper.setText(R.id.tv_money_detail, "");
        }
        if (cashTime != null) {
            helper.setText(R.id.tv_time_detail, cashTime);
        } else {
            helper.setText(R.id.tv_time_detail, "");
        }
        // Each branch sets the label's visibility, so a recycled row never keeps the label from a
        // withdrawn record.
        if (item.isWithDraw()) {
            helper.setVisible(R.id.tv_state_detail, true);
            helper.setText(R.id.tv_state_detail, R.string.extracted);
        } else {
            helper.setVisible(R.id.tv_state_detail, false);
        }
    }

}
