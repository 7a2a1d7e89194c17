/*
 * Request with no fields of its own that names the GetLaunchAdvice method, used to fetch the
 * launch-screen ad.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 获取启动页广告信息<br/>
 */
public class GetLaunchAdviceParams extends BaseHttpParams {

    private static final long serialVersionUID = -4874892142240167474L;

    @Override
    public String getMethod() {
        return "GetLaunchAdvice";
    }

}
