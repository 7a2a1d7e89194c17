/*
 * Common base for request beans: each subclass names its API method through getMethod. fastjson
 * then serializes the whole object, including method, token and version, into the JSON body of a
 * POST. Getters marked serialize=false stay out of that body. The server URL is looked up once and
 * cached in one static field shared by every request until resetURL clears it.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.common.error.HttpRequest;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.litesuits.http.request.param.HttpMethods;

import java.util.Map;

public abstract class BaseHttpParams implements HttpRequest {

    private static final long serialVersionUID = -1574232485713938125L;
    private static String url;

    /**
     * 重置服务器地址
     */
    public static void resetURL() {
        // Clearing the cache makes the next getURL call read the base URL again.
        url = null;
    }

    @Override
    @JSONField(serialize = false)
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public HttpMethods getHttpMethod() {
        return HttpMethods.Post;
    }

    @Override
    @JSONField(serialize = false)
    public String getInputData() {
        return getJSONString();
    }

    @Override
    @JSONField(serialize = false)
    public String getJSONString() {
        // getInputData delegates here. Any public getter a subclass adds is sent unless it is
        // marked serialize=false.
        return JSONObject.toJSONString(this);
    }

    public abstract String getMethod();

    @JSONField(serialize = false)
    public Map<String, String> getParams() {
        return null;
    }

    public String getToken() {
        String token = AppDataCache.getUserToken(CyouApplication.getInstance());
        // A null token becomes an empty string, so the token key still appears in the JSON body.
        if (token == null) token = "";
        return token;
    }

    @Override
    @JSONField(serialize = false)
    public String getURL() {
        // Filled lazily on first use. Because the field is static, every subclass reads the same
        // cached value.
        if (url == null) {
            url = BikeUtils.getApiBaseUrl(CyouApplication.getInstance());
        }
        return url;
    }

    public String getVersion() {
        return "cyou_and_1.6.7";
    }
}
