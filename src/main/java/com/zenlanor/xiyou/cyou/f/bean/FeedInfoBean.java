/*
 * Carries the data of a fault report as strings and string lists: request method, version and
 * token, a lock number, fault tags, a description, photo entries, client info and a
 * longitude/latitude pair. The constructor sets all ten values. Only method, version and token
 * have getters and setters here.
 */
package com.zenlanor.xiyou.cyou.f.bean;

import java.util.List;

public class FeedInfoBean {

    private String method;
    private String version;
    private String token;
    private String lockNo;
    private List <String> faultTagList;
    private String faultDesc;
    private List <String> faultPhotoList;
    private String clientInfo;
    private String poiLng;  //经度
    private String poiLat;  //纬度

    /**
     * The two lists are stored by reference, not copied, so later changes the caller makes to them
     * show through in this object.
     */
    public FeedInfoBean(String method, String version, String token, String lockNo, List <String> faultTagList, String faultDesc, List <String> faultPhotoList, String clientInfo, String poiLng, String poiLat) {
        this.method = method;
        this.version = version;
        this.token = token;
        this.lockNo = lockNo;
        this.faultTagList = faultTagList;
        this.faultDesc = faultDesc;
        this.faultPhotoList = faultPhotoList;
        this.clientInfo = clientInfo;
        this.poiLng = poiLng;
        this.poiLat = poiLat;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
