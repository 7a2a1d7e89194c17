/*
 * Serializable event that reports whether fetching the user's information succeeded, as one flag
 * fixed at construction.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/** 获取用户信息结果 */
public class UserInfoGotEvent implements Serializable {

    private static final long serialVersionUID = 5499994780885894508L;

    private final boolean success;

    public UserInfoGotEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
