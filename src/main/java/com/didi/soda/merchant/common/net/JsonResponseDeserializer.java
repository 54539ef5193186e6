/*
 * Parses a response body by hand into one ApiResponse object. The deserializer keeps that object
 * as a field and returns it from every call. errno is set to a local error number when the body
 * cannot be read, is not JSON, has no data object, or cannot be turned into the target class. For
 * PlaceholderModel, callers get an empty placeholder.
 */
package com.didi.soda.merchant.common.net;

import com.didi.soda.merchant.common.model.PlaceholderModel;
import com.didi.soda.nova.json.parser.JsonManualParserFactory;
import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.didi.soda.rpc.AbstractDeserializer;
import com.didichuxing.foundation.io.IoUtils;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class JsonResponseDeserializer extends AbstractDeserializer {

    private ApiResponse response = new ApiResponse();

    public JsonResponseDeserializer(Type type) {
        super(type);
    }

    @Override
    public Object deserialize(InputStream inputStream) {
        String result = null;
        try {
            byte[] data = IoUtils.toByteArray(new BufferedInputStream(inputStream));
            result = new String(data, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // body could not be read
            response.setErrno(104020002);
            return response;
        }

        JsonObject jsonObject = JsonValueHelper.parseJsonObject(result);
        if (!JsonValueHelper.isJsonObjectOrNull(jsonObject)) {
            // body is not valid json
            response.setErrno(101020001);
            return response;
        }

        // Missing fields default to -1, an empty message and 0, so ResultHandler does not treat a
        // body without errno as success.
        response.setErrno(JsonValueHelper.getInt(jsonObject, "errno", -1));
        response.setErrmsg(JsonValueHelper.getString(jsonObject, "errmsg", ""));
        response.setTime(JsonValueHelper.getLong(jsonObject, "time", 0L));

        JsonObject dataJsonObject = JsonValueHelper.getJsonObject(jsonObject, "data");

        Type type = getType();
        // For PlaceholderModel the data object is ignored, so replies with no data still succeed
        // with the server's errno.
        if (PlaceholderModel.class == type) {
            response.setData(new PlaceholderModel());
            return response;
        }

        if (dataJsonObject == null || dataJsonObject.isJsonNull()) {
            // no data in the response
            response.setErrno(102020001);
            return response;
        }
        // getType() must be a plain Class here, because the cast fails for a parameterized type. A
        // null from the parser is reported with the same error number as invalid JSON.
        Object data = JsonManualParserFactory.modelWithJson((Class) getType(), dataJsonObject);
        if (data == null) {
            response.setErrno(101020001);
        } else {
            response.setData(data);
        }

        return response;
    }
}
