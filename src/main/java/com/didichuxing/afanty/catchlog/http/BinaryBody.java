/*
 * Body holding a byte array that it writes to the output in one write call, reporting its transfer
 * encoding as binary.
 */
package com.didichuxing.afanty.catchlog.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 二进制数据的Body
 *
 */
class BinaryBody extends Body {

    private final byte[] data;

    public BinaryBody(byte[] data, ContentType contentType, String filename) {
        super(contentType, filename);
        this.data = data;
    }

    @Override
    public String getEncodingName() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }
}
