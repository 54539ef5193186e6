/*
 * Stand-in for the didichuxing foundation io SDK: reads a response body into an object.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public interface Deserializer<T> {

    T deserialize(InputStream inputStream) throws IOException;
}
