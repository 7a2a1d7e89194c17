package com.zenlanor.xiyou.cyou.common.error;

import java.io.Serializable;

/**
 * @Package com.zenlanor.xiyou.cyou.common.error
 * @Description: The interface Http response.
 */
public interface HttpResponse extends Serializable {
    /**
     * @param : originalData 获取到的原始数据
     * @Description: 设置 原始数据
     */
    void setOriginalData(String originalData);

    /**
     * @return : 获得 本次请求的状态码
     * @Description: The type Result code.
     */
    int getResultCode();

    /**
     * @return : 获得 返回结果的对应文字内容
     * @Description: The type Result info.
     */
    String getResultInfo();

    /**
     * @return : 获得 本次请求中的原始结果字符串
     * @Description: The type Original data.
     */
    String getOriginalData();

    /**
     * @return : 访问是否成功
     * @Description: The type Success.
     */
    boolean isSuccess();

    /**
     * @return : 访问是否被取消
     * @Description: The type Cancelled.
     */
    boolean isCancelled();
}
