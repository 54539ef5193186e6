/*
 * Collects form fields and file ranges as parts in the order they are added, then builds a
 * MultipartBody from the charset, the boundary and the part list. Each add wraps its value in a
 * Body, and MultipartPart derives the part's headers from that Body. The setters and add methods
 * return the builder so calls can be chained.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder for {@link MultipartBody}.
 * Build {@link MultipartPart}s and add them to the MultipartBuilder.
 * Each {@link MultipartPart} represents a file, or a piece of data.
 *
 */
public class MultipartBuilder {

    /**
     * Passed to MultipartBody as it is, even when it was never set and is still null.
     */
    private Charset charset;

    private String boundary;

    private final List<MultipartPart> parts = new ArrayList<MultipartPart>();

    public MultipartBuilder() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    public Charset getCharset() {
        return charset;
    }

    public MultipartBuilder setCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    public String getBoundary() {
        return boundary;
    }

    public MultipartBuilder setBoundary(String boundary) {
        this.boundary = boundary;
        return this;
    }

    private MultipartBuilder addPart(MultipartPart part) {
        parts.add(part);
        return this;
    }

    private MultipartBuilder addBody(String name, Body body) {
        return addPart(new MultipartPart(name, body));
    }

    public MultipartBuilder addFile(String name, File file, long startPos, long endPos) {
        // Only bytes from startPos up to endPos are sent. SectionFileBody throws
        // IllegalArgumentException unless 0 ≤ startPos < endPos.
        return addBody(name, new SectionFileBody(file, MediaType.forFile(file), startPos, endPos));
    }

    public MultipartBuilder addFormField(String name, Object value) {
        return addFormFieldWithType(name, value, MediaType.TEXT_PLAIN);
    }

    private MultipartBuilder addFormFieldWithType(String name, Object value, MediaType mediaType) {
        // String.valueOf turns a null value into the text "null".
        return addBody(name, new StringBody(String.valueOf(value), mediaType));
    }

    public MultipartBody build() {
        // If no boundary was set, a new one is generated on each build call.
        String boundary = (this.boundary != null) ? this.boundary :
                MultipartBody.generateBoundary();

        return new MultipartBody(charset, boundary, parts);
    }

}
