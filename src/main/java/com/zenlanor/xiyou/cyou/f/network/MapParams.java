package com.zenlanor.xiyou.cyou.f.network;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.f.utils.Constant;

import java.util.HashMap;

/**
 * A request built the older version's way, as a map of parameters: the map itself (method,
 * version, token and the call's own fields) is the JSON body, sent like every other request.
 */
public class MapParams extends BaseHttpParams {

    private static final long serialVersionUID = 1L;
    private final HashMap<String, String> params;

    public MapParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public String getMethod() {
        return params.get(Constant.METHOD);
    }

    @Override
    public String getJSONString() {
        return JSONObject.toJSONString(params);
    }
}
