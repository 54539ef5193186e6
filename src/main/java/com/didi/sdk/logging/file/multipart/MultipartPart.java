/*
 * Pairs a form name with a Body and fills its headers at construction: Content-Disposition, then
 * Content-Type from the body's media type, then Content-Transfer-Encoding from the body. The
 * body's media type must not be null.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

/**
 * Describes a part of data: its name, {@link Headers} and {@link Body}.
 *
 */
class MultipartPart {

    private final String name;

    private final Body body;

    private final Headers headers;

    public MultipartPart(String name, Body body) {
        this.name = name;
        this.body = body;
        this.headers = new Headers();
        this.headers.addHeader("Content-Disposition", buildContentDisposition(body));
        this.headers.addHeader("Content-Type", body.getMediaType().toString());
        this.headers.addHeader("Content-Transfer-Encoding", body.getTransferEncoding());
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    private String getName() {
        return name;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Body getBody() {
        return body;
    }

    /**
     * For example, name "file" with body name "a.log" gives: form-data; name="file";
     * filename="a.log". A StringBody has a null name, so form fields get no filename.
     */
    private String buildContentDisposition(Body body) {
        StringBuilder buf = new StringBuilder();
        buf.append("form-data; name=\"");
        buf.append(getName());
        buf.append("\"");
        String filename = body.getName();
        if (filename != null) {
            buf.append("; filename=\"");
            buf.append(filename);
            buf.append("\"");
        }
        return buf.toString();
    }

}
