/*
 * Response of the cash box list call, adding cashBoxList to the ListHttpResult fields. The list is
 * null if the response omits it.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.CashBoxInfo;

import java.util.List;

public class GetCashBoxResult extends ListHttpResult {

    private static final long serialVersionUID = -422732999994967395L;

    private List<CashBoxInfo> cashBoxList;

    public List<CashBoxInfo> getCashBoxList() {
        return cashBoxList;
    }

    public void setCashBoxList(List<CashBoxInfo> cashBoxList) {
        this.cashBoxList = cashBoxList;
    }
}
