/*
 * A bean that adds only the token to what BaseHttpResult holds.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Answer of Login: the session token.
 */
public class LoginResult extends BaseHttpResult {

    private static final long serialVersionUID = 2738169403358521460L;

    /**
     * Null until the parsed answer fills it or setToken runs.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
