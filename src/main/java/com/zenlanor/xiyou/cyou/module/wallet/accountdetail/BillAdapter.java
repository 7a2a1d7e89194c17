/*
 * Binds each BillInfo to a row of account_detail_item, showing the bill type, a signed amount, the
 * source and the time. Amounts that contain a minus sign or parse to zero or less are shown in
 * green as given; all others get a leading plus and are shown in red.
 */
package com.zenlanor.xiyou.cyou.module.wallet.accountdetail;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.BillInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

public class BillAdapter extends BaseQuickAdapter<BillInfo, BaseViewHolder> {

    public BillAdapter() {
        super(R.layout.account_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillInfo item) {
        bindBill(helper, item);
    }

    protected void bindBill(BaseViewHolder helper, BillInfo billInfo) {
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        // Only the first row gets a top margin equal to its bottom margin, so the gap above the
        // list matches the gap between rows; every other row is set to 0 because rows are
        // recycled.
        lp.topMargin = (helper.getAdapterPosition() == 0) ? lp.bottomMargin : 0;

        helper.setText(R.id.tv_pay_success_detail, billInfo.getBillType());
        String price = billInfo.getBillAmount();
        LogUtil.debug(TAG, "billFrom = " + price);
        if (price != null) {
            double d = AppUtils.parseDouble(price);
            // Example: "-5.00" and "0" stay as given in green, while "12.50" becomes "+12.50" in
            // red.
            if (price.contains("-") || d <= 0) {
                helper.setTextColor(R.id.tv_money_detail, ResourceUtils.getColor(mContext,
                        R.color.text_green));
                helper.setText(R.id.tv_money_detail, price);
            } else {
                helper.setText(R.id.tv_money_detail, "+" + price);
                helper.setTextColor(R.id.tv_money_detail, ResourceUtils.getColor(mContext,
                        R.color.red));
            }
        }
        // The source and the time are set only when they are present.
        if (billInfo.getBillFrom() != null) {
            helper.setText(R.id.tv_pay_detail, billInfo.getBillFrom());
        }
        if (billInfo.getCreateTime() != null) {
            helper.setText(R.id.tv_time_detail, billInfo.getCreateTime());
        }
    }
}
