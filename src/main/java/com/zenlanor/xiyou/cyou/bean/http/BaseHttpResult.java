/*
 * Base response bean that fastjson fills from the server's JSON: a result code, a description and
 * optional update info. The raw response text is also kept through setOriginalData. A code of 0
 * means success and any other code means failure, and isCancelled is always false.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.UpdateInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;

/**
 * Json对象实体Bean.<br/>
 */
public class BaseHttpResult  implements HttpResponse {

    private static final long serialVersionUID = 6952947952310487763L;

    private String originalData;
    private int code;
    private String desc;
    private UpdateInfo version;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getOriginalData() {
        return originalData;
    }

    @Override
    public int getResultCode() {
        return getCode();
    }

    @Override
    public String getResultInfo() {
        // Code 1001 gives an empty message instead of desc. Any other code returns desc, which is
        // null if the server sent none.
        if (getCode() == 1001) {
            return "";
        } else {
            return getDesc();
        }
    }

    public UpdateInfo getVersion() {
        return version;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isSuccess() {
        // The test goes through getResultCode, so a subclass that overrides that method also
        // changes what counts as success.
        return getResultCode() == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setVersion(UpdateInfo version) {
        this.version = version;
    }

}
