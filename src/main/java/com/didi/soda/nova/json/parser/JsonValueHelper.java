/*
 * Null-tolerant readers for Gson trees. Each key getter checks that the object exists, that the
 * key is non-empty and present, and that the value is not JSON null, then converts the value. At
 * the first failed check it returns the caller's default, or null for objects and arrays. The
 * primitive getters catch and print conversion errors instead of throwing, so one malformed field
 * does not abort parsing of the surrounding model.
 */
package com.didi.soda.nova.json.parser;

import com.didi.hotpatch.Hack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonValueHelper {

    private static volatile Gson GSON = new Gson();

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Example: for {"n":"12"}, getInt(obj, "n", 0) returns 12, since Gson parses numeric strings.
     * For {"n":"ab"} the exception is printed and 0 is returned. For {"n":null} or a missing key,
     * the default comes back without any exception.
     */
    public static int getInt(final JsonObject jsonObject, final String key, final int defaultValue) {
        int resultVal = defaultValue;

        // Checked first so the later get calls never run on a null object; a null or empty key
        // counts as missing.
        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        // has() is true for a key explicitly set to JSON null, so this second check is what maps
        // null values to the default.
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return resultVal;
        }

        try {
            resultVal = jsonObject.get(key).getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVal;
    }

    public static long getLong(final JsonObject jsonObject, final String key, final long defaultValue) {
        long resultVal = defaultValue;

        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return resultVal;
        }

        try {
            resultVal = jsonObject.get(key).getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVal;
    }

    public static boolean getBoolean(final JsonObject jsonObject, final String key, final boolean defaultValue) {
        boolean resultVal = defaultValue;

        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return resultVal;
        }

        try {
            // getAsBoolean parses a string primitive with Boolean.parseBoolean, so "yes" or the
            // number 1 yields false rather than the default.
            resultVal = jsonObject.get(key).getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVal;
    }

    /**
     * The index must lie within the array: get(index) sits outside the try, so an out-of-range
     * index throws to the caller.
     */
    public static String getStringAt(final JsonArray jsonArray, final int index, final String defaultValue) {
        String resultVal = defaultValue;

        if (jsonArray == null || jsonArray.isJsonNull() || !jsonArray.isJsonArray()) {
            return resultVal;
        }

        JsonElement jsonElement = jsonArray.get(index);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return resultVal;
        }

        try {
            // A number element comes back as its text, e.g. 5 becomes "5"; a nested object throws
            // inside the try and gives the default.
            resultVal = jsonArray.get(index).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVal;
    }

    public static String getString(final JsonObject jsonObject, final String key, final String defaultValue) {
        String resultVal = defaultValue;

        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return resultVal;
        }

        try {
            // getAsString also accepts numbers and booleans and returns their text, so {"id":42}
            // reads as "42".
            resultVal = jsonObject.get(key).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVal;
    }

    /**
     * Returns null, never a default, when the key is missing or null or holds a non-object. No try
     * is needed because the isJsonObject check guarantees that getAsJsonObject succeeds.
     */
    public static JsonObject getJsonObject(final JsonObject jsonObject, final String key) {
        JsonObject resultVal = null;

        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull() || !jsonElement.isJsonObject()) {
            return resultVal;
        }

        resultVal = jsonObject.get(key).getAsJsonObject();

        return resultVal;
    }//getJsonObject

    /**
     * Same contract as getJsonObject, for arrays: null unless the value is a JSON array.
     */
    public static JsonArray getJsonArray(final JsonObject jsonObject, final String key) {
        JsonArray resultVal = null;

        if (isKeyMissing(jsonObject, key)) {
            return resultVal;
        }

        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull() || !jsonElement.isJsonArray()) {
            return resultVal;
        }

        resultVal = jsonElement.getAsJsonArray();

        return resultVal;
    }//getJsonArray

    /**
     * Any failure, including null text or text whose top level is an array or primitive, is
     * printed and gives a null result.
     */
    public static JsonObject parseJsonObject(final String jsonText) {
        JsonObject jsonObject = null;

        try {
            jsonObject = new JsonParser().parse(jsonText).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Both index and type errors fall inside the try here, so an out-of-range index or a
     * non-object element gives null.
     */
    public static JsonObject getJsonObjectAt(final JsonArray jsonArray, final int index) {
        JsonObject resultVal = null;
        if (null != jsonArray) {
            try {
                resultVal = jsonArray.get(index).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultVal;

    }//getJsonObjectAt

    public static boolean isJsonObject(final JsonElement jsonElement) {
        return jsonElement != null && !jsonElement.isJsonNull() ? jsonElement.isJsonObject() : false;
    }

    /** True only for a JSON object; null, JSON null and other values give false, so parsers fall back to defaults. */
    public static boolean isJsonObjectOrNull(final JsonElement jsonElement) {
        return isJsonObject(jsonElement);
    }

    private static boolean isKeyMissing(final JsonObject jsonObject, final String key) {
        return jsonObject == null || isEmpty(key) || !jsonObject.has(key);
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.length() == 0;
    }
}
