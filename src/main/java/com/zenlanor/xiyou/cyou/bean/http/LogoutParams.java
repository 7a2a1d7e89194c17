package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:登出
 */
public class LogoutParams extends BaseHttpParams {

    private static final long serialVersionUID = 7863223576171610161L;

    @Override
    public String getMethod() {
        // Request with no parameters beyond those of BaseHttpParams.
        return "Logout";
    }
}
