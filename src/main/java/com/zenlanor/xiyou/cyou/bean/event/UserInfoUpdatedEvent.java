/*
 * Serializable event that carries the updated UserInfo. It holds the same reference the caller
 * passed to the constructor and returns it through getUserInfo.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.UserInfo;

import java.io.Serializable;

/** 用户资料更新 */
public class UserInfoUpdatedEvent implements Serializable {

    private static final long serialVersionUID = -121408639164086867L;

    private final UserInfo userInfo;

    public UserInfoUpdatedEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
