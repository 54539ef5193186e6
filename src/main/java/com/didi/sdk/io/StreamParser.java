/*
 * Turns an input stream into one T value; may throw IOException.
 */
package com.didi.sdk.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser<T> {
    T parse(InputStream inputStream) throws IOException;
}
