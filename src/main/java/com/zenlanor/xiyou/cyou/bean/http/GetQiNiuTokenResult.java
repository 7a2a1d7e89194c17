package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Answer of GetQiNiuToken: the token photo uploads are made with.
 */
public class GetQiNiuTokenResult extends BaseHttpResult {

    private static final long serialVersionUID = 3370452957301946188L;

    private String qiNiuToken;

    public String getQiNiuToken() {
        return qiNiuToken;
    }

    public void setQiNiuToken(String qiNiuToken) {
        this.qiNiuToken = qiNiuToken;
    }
}
