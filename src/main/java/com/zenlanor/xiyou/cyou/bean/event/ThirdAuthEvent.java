/*
 * Immutable pair of an authorization code and an int type, stored as given and read back through
 * getters without validation.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import java.io.Serializable;

/**
 * 第三方授权结果
 */
public class ThirdAuthEvent implements Serializable {

    private static final long serialVersionUID = 5799825903967325374L;

    private final String authCode;
    private final int type;

    public ThirdAuthEvent(String authCode, int type) {
        this.authCode = authCode;
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getType() {
        return type;
    }
}
