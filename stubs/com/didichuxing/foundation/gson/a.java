/*
 * Stand-in for the didichuxing foundation gson module's (shortened) deserializer: reads a JSON
 * body into the result type with Gson. Every caller uses the short name.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.IoUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class a<T> implements Deserializer<T> {

    private final Type type;

    public a(Type type) {
        this.type = type;
    }

    @Override
    public T deserialize(InputStream inputStream) throws IOException {
        return new Gson().fromJson(new String(IoUtils.toByteArray(inputStream), StandardCharsets.UTF_8), type);
    }
}
