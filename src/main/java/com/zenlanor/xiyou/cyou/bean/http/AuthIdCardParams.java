/*
 * Request body for the AuthIdCard call, carrying the holder's name, ID number and a list of photo
 * strings. fastjson serializes these getters together with the token, method and version inherited
 * from BaseHttpParams.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import java.util.List;

public class AuthIdCardParams extends BaseHttpParams {

    private static final long serialVersionUID = -4763066549411364989L;

    /** 认证照片列表 */
    private List<String> authPhotoList;
    private String idCardName;
    private String idCardNo;

    public List<String> getAuthPhotoList() {
        return authPhotoList;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    @Override
    public String getMethod() {
        return "AuthIdCard";
    }

    /**
     * The list reference is kept as given, so later changes to the caller's list show up when the
     * request is serialized.
     */
    public void setAuthPhotoList(List<String> authPhotoList) {
        this.authPhotoList = authPhotoList;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
