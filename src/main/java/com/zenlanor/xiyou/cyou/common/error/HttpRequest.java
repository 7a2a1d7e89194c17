package com.zenlanor.xiyou.cyou.common.error;

import com.litesuits.http.request.param.HttpMethods;

import java.io.Serializable;
import java.util.Map;

/**
 * @Package com.zenlanor.xiyou.cyou.common.error
 * @Description: 所有的请求协议 接口定义
 */
public interface HttpRequest extends Serializable {

    /**
     * @return : 获得 请求对应的url
     * @Description: 获得 URL.
     */
    String getURL();

    /**
     * @return : 获得 Http method.
     * @Description: 获得 Http method.
     */
    HttpMethods getHttpMethod();

    /**
     * @return : 获得 请求对象所对应的json字符串
     * @Description: 获得 JSONString.
     */
    String getJSONString();

    /**
     * @return : 获得 接口的输入数据
     * @Description: The type Input data.
     */
    String getInputData();

    /**
     * @return : 获得 请求头信息
     * @Description: The type Headers.
     */
    Map<String, String> getHeaders();
}
