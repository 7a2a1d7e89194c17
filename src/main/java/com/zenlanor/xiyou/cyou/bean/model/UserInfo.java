package com.zenlanor.xiyou.cyou.bean.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * @Package com.zenlanor.xiyou.cyou.bean.model
 * @Description: 获取到的用户信息
 */
@Table("UserInfo")
public class UserInfo implements Serializable {

    /**
     * 序列化
     **/
    private static final long serialVersionUID = -598047690204610908L;

    // 用户id
    @PrimaryKey(AssignType.BY_MYSELF)
    private String userId;
    // 用户名
    private String nick;
    // 用户头像
    private String portrait;
    // 用户余额
    private String balance;
    // 用户本金
    private String deposit;
    // 信誉
    private String creditScore;
    // 虚拟币
    private String vBalance;
    // 现金
    private String cash;
    // 验证时间，这里认为非0000-00-00 00:00:00时为已经验证
    private String authedTime;
    // 推荐码
    private String inviteCode;
    // 距离
    private String distance;
    // 用户状态
    private String state;
    // 路程时长
    private String playtime;
    // 手机号码
    private String mobile;
    // 身份证姓名
    private String idCardName;
    // 身份证号
    private String idCardNo;
    // 认证照片
    private String[] authPhotos;

    /**
     * @param : 无
     * @return String : userId
     * @Description: 获得 用户id
     */
    public String getUserId() {
        // userId is the ORM primary key with AssignType.BY_MYSELF, so it must be set before the
        // object is saved. Saving two objects with the same id addresses the same row.
        return userId;
    }

    /**
     * @param : 无
     * @return String : nick
     * @Description: 获得 用户名
     */
    public String getNick() {
        return nick;
    }

    /**
     * @param : 无
     * @return String : portrait
     * @Description: 获得 用户头像
     */
    public String getPortrait() {
        return portrait;
    }

    /**
     * @param : 无
     * @return String : balance
     * @Description: 获得 用户余额
     */
    public String getBalance() {
        return balance;
    }

    /**
     * @param : 无
     * @return String : deposit
     * @Description: 获得 用户本金
     */
    public String getDeposit() {
        return deposit;
    }

    /**
     * @param : 无
     * @return String : creditScore
     * @Description: 获得 信誉
     */
    public String getCreditScore() {
        return creditScore;
    }

    /**
     * @param : 无
     * @return String : vBalance
     * @Description: 获得 虚拟币
     */
    public String getvBalance() {
        return vBalance;
    }

    /**
     * @param : 无
     * @return String : cash
     * @Description: 获得 现金
     */
    public String getCash() {
        return cash;
    }

    /**
     * @param : 无
     * @return String : authedTime
     * @Description: 获得 验证时间，这里认为非0000-00-00 00:00:00时为已经验证
     */
    public String getAuthedTime() {
        return authedTime;
    }

    /**
     * @param : 无
     * @return String : inviteCode
     * @Description: 获得 推荐码
     */
    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * @param : 无
     * @return String : distance
     * @Description: 获得 距离
     */
    public String getDistance() {
        return distance;
    }

    /**
     * @param : 无
     * @return String : state
     * @Description: 获得 用户状态
     */
    public String getState() {
        return state;
    }

    /**
     * @param : 无
     * @return String : playtime
     * @Description: 获得 路程耗时
     */
    public String getPlaytime() {
        return playtime;
    }

    /**
     * @param : playtime
     * @Description: 设置路程耗时
     */
    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    /**
     * Besides the fastjson mapping, mobile, idCardName and idCardNo are ORM columns and part of
     * Java serialization, because only the derived getters carry serialize = false.
     */
    public String getMobile() {
        return mobile;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * The getter returns the stored array itself, not a copy, so changes made by a caller show up
     * in this object.
     */
    public String[] getAuthPhotos() {
        return authPhotos;
    }

    /**
     * @Description: 序列化时忽略此项 获得 用户是否有本金或信誉分
     */
    @JSONField(serialize = false)
    public boolean hasDeposit() {
        // Either value alone counts: a deposit of "0" with a credit score of "12" still returns
        // true. Both are strings parsed through AppUtils.parseDouble, so their format decides the
        // result.
        return AppUtils.parseDouble(deposit) > 0 || AppUtils.parseDouble(creditScore) > 0;
    }

    /**
     * @Description: 序列化时忽略此项 获得 用户是否已经通过认证
     */
    @JSONField(serialize = false)
    public boolean isAuthed() {
        // Authenticated means a non-empty time that is not the all-zero placeholder. The
        // comparison is exact, so "0000-00-00" without the time part, or a string with extra
        // spaces, counts as authenticated.
        return !TextUtils.isEmpty(authedTime) && !authedTime.equals("0000-00-00 00:00:00");
    }

    /**
     * @param : userId
     * @Description: 设置 用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param : nick
     * @Description: 设置 用户名
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * @param : portrait
     * @Description: 设置 用户头像
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * @param : balance
     * @Description: 设置 用户余额
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * @param : deposit
     * @Description: 设置 用户本金
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * @param : creditScore
     * @Description: 设置 信誉分数
     */
    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    /**
     * @param : vBalance
     * @Description: 设置 虚拟币
     */
    public void setvBalance(String vBalance) {
        this.vBalance = vBalance;
    }

    /**
     * @param : cash
     * @Description: 设置 现金
     */
    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * @param : authedTime
     * @Description: 设置 验证时间，这里认为非0000-00-00 00:00:00时为已经验证
     */
    public void setAuthedTime(String authedTime) {
        this.authedTime = authedTime;
    }

    /**
     * @param : inviteCode
     * @Description: 设置 推荐码
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * @param : distance
     * @Description: 设置 距离
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * @param : state
     * @Description: 设置 用户状态
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @param : mobile
     * @Description: 设置 手机号码
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param : idCardName
     * @Description: 设置 身份证姓名
     */
    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    /**
     * @param : idCardNo
     * @Description: 设置 身份证号
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    /**
     * @param : authPhotos
     * @Description: 设置 认证照片
     */
    public void setAuthPhotos(String[] authPhotos) {
        this.authPhotos = authPhotos;
    }

    /**
     * @Description: 序列化时忽略此项 获得balance整数形式，为空时返回0
     */
    @JSONField(serialize = false)
    public int getIntBalance() {
        // An empty or null balance returns 0 without parsing. Otherwise the parsed double is cast
        // to int, which drops the fraction toward zero: "12.9" gives 12 and "-3.7" gives -3.
        if (!TextUtils.isEmpty(balance)) {
            // The cast from double saturates, so very large amounts clamp to Integer.MAX_VALUE
            // instead of wrapping.
            return (int) AppUtils.parseDouble(balance);
        }
        return 0;
    }
}
