/*
 * Stand-in for the didichuxing foundation io SDK: writes an object as a request body. The content
 * type defaults to a URL-encoded form.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public interface Serializer<T> {

    InputStream serialize(T object) throws IOException;

    default String getContentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
