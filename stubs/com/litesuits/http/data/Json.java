// Stand-in for LiteHttp's Json: the JSON backend the client parses answers with.
package com.litesuits.http.data;

public abstract class Json {
    private static Json instance;

    public static synchronized Json get() {
        if (instance == null) {
            instance = new FastJson();
        }
        return instance;
    }

    public static synchronized void set(Json json) {
        instance = json;
    }

    public abstract <T> T toObject(String json, Class<T> claxx);
}
