/*
 * Response holding one page of bills plus a hasMore flag that tells whether another page exists.
 * It extends BaseHttpResult directly, not ListHttpResult.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.BillInfo;

import java.util.List;

public class GetBillListResult  extends BaseHttpResult {

    private static final long serialVersionUID = -4296726251952485056L;

    private List<BillInfo> billList;

    /* 是否还有下一页 */
    private boolean hasMore;

    public List<BillInfo> getBillList() {
        return billList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setBillList(List<BillInfo> billList) {
        this.billList = billList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
