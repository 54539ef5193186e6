/*
 * Turns objects into JSON text with one shared Gson that writes NaN and infinite numbers instead
 * of rejecting them. toJson returns null both for null input and when serialization throws any
 * exception.
 */
package com.didi.nova.monitor.applog;

import com.didi.hotpatch.Hack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    private static Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    static {
        // hot patch hook, never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 对象转换成JSon字符串
     */
    public static String toJson(Object object){
        String txt = null;
        if (object != null){
            try {
                txt = gson.toJson(object);
            }catch (Exception ex){
                txt = null;
            }
        }
        return txt;
    }
}
