/*
 * Stand-in for the didichuxing foundation HTTP SDK: the body of a request or response, kept in
 * memory.
 */
package com.didichuxing.foundation.net.rpc.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class HttpEntity {

    private final String contentType;
    private final byte[] content;

    public HttpEntity(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    public byte[] getBytes() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return content.length;
    }
}
