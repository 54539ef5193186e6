// Stand-in for the in-house file logger's com.didi.sdk.logging.file.multipart.MediaType, the
// content type of one multipart body part: a "type/subtype" with an optional charset, written as
// the part's Content-Type header value.
package com.didi.sdk.logging.file.multipart;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;

public final class MediaType {

    public static final MediaType OCTET_STREAM = new MediaType("application/octet-stream", null);
    public static final MediaType TEXT_PLAIN = new MediaType("text/plain", Charset.forName("UTF-8"));

    private final String type;
    private final Charset charset;

    private MediaType(String type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    /** The type that the file's name suggests; octet-stream where the name tells none. */
    public static MediaType forFile(File file) {
        String guessed = file == null ? null : URLConnection.guessContentTypeFromName(file.getName());
        return guessed == null ? OCTET_STREAM : new MediaType(guessed, null);
    }

    public Charset getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return charset == null ? type : type + "; charset=" + charset.name();
    }
}
