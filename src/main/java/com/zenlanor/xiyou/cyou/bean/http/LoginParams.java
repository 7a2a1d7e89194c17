/*
 * Login request carrying the mobile number, the verification code, an invite code, a device token
 * and a push client id. getMethod returns Login, the same text as
 * GetVerifyCodeParams.VERIFY_METHOD_LOGIN, which a code request can use as its verifyMethod. No
 * field is checked or trimmed.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:登录
 */
public class LoginParams extends BaseHttpParams {

    private static final long serialVersionUID = -5404011108560813091L;
    private String mobile;      //手机号码
    private String verifyCode;  //短信验证码
    /**
     * Optional field that stays null when unset.
     */
    private String inviteCode;  //邀请码
    private String deviceToken; //设备号
    private String pushClientId;//推送clientId

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    @Override
    public String getMethod() {
        return "Login";
    }

    public String getMobile() {
        return mobile;
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
