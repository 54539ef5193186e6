/*
 * Holds the media type and part name that each concrete body shares, leaving writeTo and
 * getTransferEncoding from Body to subclasses. MultipartPart uses the name as the filename
 * attribute.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

abstract class AbstractBody implements MultipartConstants, Body {

    private final MediaType mediaType;
    private final String name;

    public AbstractBody(MediaType mediaType, String name) {
        this.mediaType = mediaType;
        this.name = name;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MediaType getMediaType() {
        return mediaType;
    }
}
