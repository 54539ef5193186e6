/*
 * A form-field body that encodes text once, at construction, into a byte array using the media
 * type's charset and writes those bytes later through ByteArrayBody. It has no name, so its part
 * carries no filename, and it declares 8bit transfer encoding.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

class StringBody extends ByteArrayBody {

    private static byte[] encode(String text, MediaType mediaType) {
        Charset charset = mediaType.getCharset();
        if (charset == null) {
            // With no charset in the media type, the text is encoded as US-ASCII.
            charset = US_ASCII;
        }
        String charsetName = charset.name();
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
            // A charset name that getBytes rejects becomes the unchecked
            // UnsupportedCharsetException.
            throw new UnsupportedCharsetException(charsetName);
        }
    }

    public StringBody(String text, MediaType mediaType) {
        super(encode(text, mediaType), mediaType, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

}
