/*
 * Turns a request object into a URL-encoded form body. GsonUtil first converts the object to JSON,
 * the common parameters are merged in, and the JSON tree is then written as key=value pairs joined
 * by '&'. A JSONException anywhere along that path surfaces from serialize as an IOException.
 */
package com.didi.soda.merchant.common.net;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormRequestSerializer extends AbstractSerializer<Object> {
    public FormRequestSerializer(Type type) {
        super(type);
    }

    @Override
    public final InputStream serialize(Object o) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(GsonUtil.toJson(o));
            // Common parameters are put after the object's own fields, so a field with the same
            // name as a common key is replaced by the common value.
            jsonObject = addCommonParams(jsonObject);
            return encode(jsonObject);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    protected InputStream encode(JSONObject jsonObject) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        appendParams(jsonObject, sb);
        return new ByteArrayInputStream(sb.toString().getBytes());
    }

    // nested objects are flattened into the same form, arrays repeat their key
    protected void appendParams(JSONObject jsonObject, StringBuilder sb) throws JSONException, IOException {
        // In iteration order, {"a":1,"ids":[2,3],"s":{"b":"x y"}} is written as
        // a=1&ids=2&ids=3&b=x+y. Nested keys lose their parent name, so they can collide with
        // top-level keys.
        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                appendParams((JSONObject) value, sb);
            } else if (value instanceof JSONArray) {
                appendArray(key, (JSONArray)value, sb);
            } else {
                // Values are encoded as UTF-8; keys are appended as they are.
                sb.append(key).append('=').append(URLEncoder.encode(String.valueOf(jsonObject.opt(key)), "UTF-8"));
            }

            if (iter.hasNext()) {
                sb.append('&');
            }
        }
    }

    protected void appendArray(String key, JSONArray array, StringBuilder sb) throws JSONException, IOException {
        int length = array.length();
        // An empty array writes nothing for its key.
        if (length > 0) {
            sb.append(key).append('=').append(URLEncoder.encode(String.valueOf(array.opt(0)), "UTF-8"));
            for (int i = 1; i < length; ++i) {
                sb.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(array.opt(i)), "UTF-8"));
            }
        }
    }

    private JSONObject addCommonParams(JSONObject jsonObject) {

        // Each put replaces any existing key. A JSONException for one entry is printed, and the
        // remaining entries are still added.
        Map<String, String> map = getCommonParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Package-level hook that reads a fresh copy from CommonParams on every serialization.
     */
    static Map<String, String> getCommonParams() {
        return CommonParams.getCommonParams();
    }
}
