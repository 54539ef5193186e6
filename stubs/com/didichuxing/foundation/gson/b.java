/*
 * Stand-in for the didichuxing foundation gson module's (shortened) serializer: writes the
 * parameter map as a JSON body with Gson. Every caller uses the short name.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class b<T> extends AbstractSerializer<T> {

    public b(Type type) {
        super(type);
    }

    @Override
    public InputStream serialize(T object) {
        return new ByteArrayInputStream(new Gson().toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
