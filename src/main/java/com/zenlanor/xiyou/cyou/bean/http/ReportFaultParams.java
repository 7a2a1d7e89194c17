/*
 * Fault report request: a description, photo and tag lists, the lock number and the caller's
 * position. It also supplies a client-info string built from the device and the app channel each
 * time getClientInfo is called.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.util.List;

/**
 * Description:上报故障
 */
public class ReportFaultParams extends BaseHttpParams {

    public static final String TAG_UNLOCK_FAIL = "关锁失败";
    private static final long serialVersionUID = -6978141786677192116L;
    private String faultDesc;               //故障详情
    /**
     * Lists are stored by reference, not copied.
     */
    private List<String> faultPhotoList;    //故障图片集合
    private List<String> faultTagList;      //故障标签
    private String lockNo;                  //车锁号
    private double poiLat;
    private double poiLng;

    /**
     * Joins the parts with dashes after an Android prefix: model MODEL_A, release 12 and channel
     * C1 give Android-MODEL_A-12-C1.
     */
    private String getAPPClientInfo() {
        // Reads the channel through CyouApplication.getInstance(), so the result depends on that
        // instance being available at call time.
        return "Android-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE + "-" + BikeUtils.getChannelName(CyouApplication.getInstance());
    }

    /**
     * Has no backing field or setter, and the value is recomputed on every call.
     */
    public String getClientInfo() {
        return getAPPClientInfo();
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public List<String> getFaultPhotoList() {
        return faultPhotoList;
    }

    public List<String> getFaultTagList() {
        return faultTagList;
    }

    public String getLockNo() {
        return lockNo;
    }

    @Override
    public String getMethod() {
        return "ReportFault";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public void setFaultPhotoList(List<String> faultPhotoList) {
        this.faultPhotoList = faultPhotoList;
    }

    public void setFaultTagList(List<String> faultTagList) {
        this.faultTagList = faultTagList;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

}
