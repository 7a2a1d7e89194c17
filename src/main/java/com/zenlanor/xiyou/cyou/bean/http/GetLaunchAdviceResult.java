/*
 * Response of the launch ad call, holding one AdviceInfo that fastjson fills from the adviceInfo
 * key. It stays null when the server sends none.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.AdviceInfo;

/**
 * 获取启动页广告数据<br/>
 */

public class GetLaunchAdviceResult extends BaseHttpResult {

    private static final long serialVersionUID = -7915122728239089242L;

    private AdviceInfo adviceInfo;

    /**
     * 获取：广告详情
     */
    public AdviceInfo getAdviceInfo() {
        return adviceInfo;
    }

    /**
     * 设置：广告详情
     */
    public void setAdviceInfo(AdviceInfo adviceInfo) {
        this.adviceInfo = adviceInfo;
    }

}
