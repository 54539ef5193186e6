/*
 * Reads the whole response body as UTF-8 text and lets Gson map it onto ApiResponse parameterized
 * with the type this deserializer was created for. The data field therefore gets that type.
 */
package com.didi.soda.merchant.common.net;

import com.didi.app.nova.foundation.net.TypeUtil;
import com.didi.soda.rpc.AbstractDeserializer;
import com.didichuxing.foundation.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class GsonResponseDeserializer extends AbstractDeserializer {
    public GsonResponseDeserializer(Type type) {
        super(type);
    }

    @Override
    public Object deserialize(InputStream inputStream) throws IOException {
        // the body is parsed as ApiResponse<type>
        final TypeUtil.ParameterizedTypeImpl parameterizedType = new TypeUtil.ParameterizedTypeImpl(null, ApiResponse.class, getType());
        // The body is buffered fully into memory before parsing, and read failures propagate as
        // IOException.
        byte[] data = IoUtils.toByteArray(new BufferedInputStream(inputStream));
        String response = new String(data, "utf-8");
        return GsonUtil.fromJson(GsonUtil.parseJson(response), parameterizedType);
    }
}
