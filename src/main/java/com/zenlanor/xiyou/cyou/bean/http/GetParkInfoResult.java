/*
 * Response wrapping a single MapPark under parkInfo, stored by reference as given and returned
 * unchanged; it stays null when nothing was set.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.MapPark;

/**
 * Description:获取停车点详情
 */
public class GetParkInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = 3393647558553519261L;
    private MapPark parkInfo;

    public MapPark getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(MapPark parkInfo) {
        this.parkInfo = parkInfo;
    }
}
