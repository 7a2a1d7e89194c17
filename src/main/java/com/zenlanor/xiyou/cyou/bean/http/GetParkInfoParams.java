/*
 * Request for one park's details, identified by an int parkId; getMethod names the call
 * GetParkInfo.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取停车点详情
 */
public class GetParkInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = 614480470919151315L;
    /**
     * Defaults to 0 when never set.
     */
    private int parkId;

    @Override
    public String getMethod() {
        return "GetParkInfo";
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }
}
