/*
 * Provides Gson deserializer and serializer pairs for org.json JSONArray and JSONObject. Each
 * converts by writing the value out as JSON text and parsing that text with the other library.
 * Both adapters are inner classes, so they need a JsonAdapter instance and share its parser field
 * for the org.json-to-Gson direction.
 */
package com.didi.sdk.io;

import com.didi.hotpatch.Hack;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdapter {

    private final class JSONArrayAdapter implements JsonDeserializer<JSONArray>, JsonSerializer<JSONArray> {

        private JSONArrayAdapter() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public JSONArray deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException {
            try {
                // element.toString() gives Gson's JSON text; text that is not an array makes
                // org.json throw, and that JSONException is rethrown as JsonParseException with
                // the same message so Gson reports a parse failure.
                return new JSONArray(element.toString());
            } catch (final JSONException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        @Override
        public JsonElement serialize(final JSONArray array, final Type type, final JsonSerializationContext context) {
            // Goes through org.json's text form and back into a Gson tree with the outer
            // instance's parser.
            return parser.parse(array.toString());
        }
    }

    private final class JSONObjectAdapter implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {

        private JSONObjectAdapter() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public JSONObject deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException {
            try {
                // Same text round trip as for arrays; text that is not an object makes the
                // JSONObject constructor throw, rethrown as JsonParseException.
                return new JSONObject(element.toString());
            } catch (final JSONException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        @Override
        public JsonElement serialize(final JSONObject object, final Type type, final JsonSerializationContext context) {
            return parser.parse(object.toString());
        }
    }

    private JsonParser parser;
}
