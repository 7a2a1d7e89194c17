/*
 * Request body for the GetBikeInfo call, identifying a bike by device number, lock number or both.
 * Under fastjson's default, a field left null is left out of the JSON.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetBikeInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = -6254078789005584679L;

    /** 设备编号 */
    private String deviceNo;

    /** 锁编号 */
    private String lockNo;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getLockNo() {
        return lockNo;
    }

    @Override
    public String getMethod() {
        return "GetBikeInfo";
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

}
