// Stand-in for LiteHttp's FastJson: the Json backend over fastjson.
package com.litesuits.http.data;

import com.alibaba.fastjson.JSON;

public class FastJson extends Json {

    @Override
    public <T> T toObject(String json, Class<T> claxx) {
        return JSON.parseObject(json, claxx);
    }
}
