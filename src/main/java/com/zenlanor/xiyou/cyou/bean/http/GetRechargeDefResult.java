/*
 * Response holding the list of RechargeDef entries; the setter stores the given list itself, so
 * later changes to that list show through getDefList.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.RechargeDef;

import java.util.List;

/**
 * Description:获取预定义的充值数据
 */
public class GetRechargeDefResult extends BaseHttpResult {

    private static final long serialVersionUID = 1573737578776499230L;
    private List<RechargeDef> defList;

    public List<RechargeDef> getDefList() {
        return defList;
    }

    public void setDefList(List<RechargeDef> defList) {
        this.defList = defList;
    }
}
