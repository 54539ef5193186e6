package com.didi.soda.merchant.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app's JSON: request objects out, response envelopes and push bodies in.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Malformed text throws JsonSyntaxException, which the RPC error mapping reports as a parse
     * error.
     */
    public static JsonElement parseJson(String json) {
        return new JsonParser().parse(json);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }
}
