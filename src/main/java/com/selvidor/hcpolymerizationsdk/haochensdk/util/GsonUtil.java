package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import com.google.gson.Gson;

/**
 * JSON to bean and back with one shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T json2Bean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String bean2Json(Object object) {
        return GSON.toJson(object);
    }
}
