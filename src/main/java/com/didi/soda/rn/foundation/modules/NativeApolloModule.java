/*
 * Exposes toggle lookups to JavaScript under the module name "Apollo". requestToggle fetches a
 * toggle from the Apollo SDK, flattens its name, enabled flag, log rate and experiment name into a
 * map, and resolves the promise with it. The experiment's "params" JSON object is converted by the
 * two mutually recursive deepCopy overloads, which walk objects and arrays and turn each JSON
 * value into the matching bridge type. This code never rejects the promise. A missing or malformed
 * params object only leaves the experiment map empty, because the exception is printed and
 * swallowed.
 */
package com.didi.soda.rn.foundation.modules;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloToggle2;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeApolloModule extends ReactContextBaseJavaModule {

    public NativeApolloModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Apollo";
    }

    @ReactMethod
    public void requestToggle(String toggleKey, boolean isEnable, Promise promise) {
        ApolloToggle2 toggle = Apollo.getToggle(toggleKey, isEnable);

        WritableNativeMap toggleMap = new WritableNativeMap();
        toggleMap.putString("name", toggle.getName());
        toggleMap.putBoolean("enable", toggle.isEnabled());
        toggleMap.putInt("logRate", toggle.getLogRate());
        // testKey is left out entirely, not set to null, when there is no experiment, so
        // JavaScript sees it as undefined.
        if (toggle.getExperiment() != null) {
            toggleMap.putString("testKey", toggle.getExperiment().getName());
        }

        // experiment is always put into the result, as an empty map when there is no experiment or
        // its params cannot be read.
        WritableNativeMap experimentMap = new WritableNativeMap();
        if (toggle.getExperiment() != null) {
            JSONObject json = toggle.getExperiment().getJson();
            try {
                // getJSONObject throws if params is absent or not an object; the catch then leaves
                // experimentMap empty rather than failing the lookup.
                deepCopy(json.getJSONObject("params"), experimentMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toggleMap.putMap("experiment", experimentMap);
        promise.resolve(toggleMap);
    }

    /**
     * Copies every key of a JSON object into a bridge map, recursing into nested arrays and
     * objects. Long values become doubles, so integers above 2^53 lose precision: 9007199254740993
     * arrives as 9007199254740992. Values of any other type, including the JSONObject.NULL
     * sentinel, match no branch, so their key does not appear at all.
     */
    static void deepCopy(JSONObject origin, WritableNativeMap writableMap) {
        Iterator<String> keys = origin.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object o = null;
            try {
                o = origin.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // o is null only when get threw; a JSON null reads back as JSONObject.NULL, not null,
            // and is skipped below.
            if (o == null) {
                writableMap.putNull(key);
            } else if (o instanceof Integer || o instanceof Short) {
                writableMap.putInt(key, ((Number) o).intValue());
            } else if (o instanceof Long) {
                writableMap.putDouble(key, ((Long) o).doubleValue());
            } else if (o instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) o);
            } else if (o instanceof Double) {
                writableMap.putDouble(key, (Double) o);
            } else if (o instanceof String) {
                writableMap.putString(key, (String) o);
            } else if (o instanceof JSONArray) {
                WritableNativeArray writableArray = new WritableNativeArray();
                deepCopy((JSONArray) o, writableArray);
                writableMap.putArray(key, writableArray);
            } else if (o instanceof JSONObject) {
                WritableNativeMap nested = new WritableNativeMap();
                deepCopy((JSONObject) o, nested);
                writableMap.putMap(key, nested);
            }
        }
    }

    /**
     * Applies the same conversion as the object overload, walking by index so element order is
     * kept. Unsupported elements are skipped rather than pushed, which shifts later elements down:
     * [1, null, 2] becomes [1, 2], because the middle value is JSONObject.NULL.
     */
    static void deepCopy(JSONArray origin, WritableNativeArray writableArray) {
        for (int i = 0; i < origin.length(); i++) {
            Object o = null;
            try {
                o = origin.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (o == null) {
                writableArray.pushNull();
            } else if (o instanceof Integer || o instanceof Short) {
                writableArray.pushInt(((Number) o).intValue());
            } else if (o instanceof Long) {
                writableArray.pushDouble(((Long) o).doubleValue());
            } else if (o instanceof Boolean) {
                writableArray.pushBoolean((Boolean) o);
            } else if (o instanceof Double) {
                writableArray.pushDouble((Double) o);
            } else if (o instanceof String) {
                writableArray.pushString((String) o);
            } else if (o instanceof JSONArray) {
                WritableNativeArray writableArrayNested = new WritableNativeArray();
                deepCopy((JSONArray) o, writableArrayNested);
                writableArray.pushArray(writableArrayNested);
            } else if (o instanceof JSONObject) {
                WritableNativeMap writableMapNested = new WritableNativeMap();
                deepCopy((JSONObject) o, writableMapNested);
                writableArray.pushMap(writableMapNested);
            }
        }
    }

}
