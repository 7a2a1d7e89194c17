/*
 * Field-free request whose only behaviour is naming the call GetQiNiuToken through getMethod.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取七牛上传token
 */
public class GetQiNiuTokenParams extends BaseHttpParams {

    private static final long serialVersionUID = -2743674488141737430L;

    @Override
    public String getMethod() {
        return "GetQiNiuToken";
    }
}
