/*
 * A body backed by an in-memory byte array, written to the output in one call and declared with
 * binary transfer encoding.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.io.IOException;
import java.io.OutputStream;

class ByteArrayBody extends AbstractBody {

    private final byte[] bytes;

    public ByteArrayBody(byte[] bytes, MediaType mediaType, String name) {
        super(mediaType, name);
        // The array is stored, not copied, so changes the caller makes before writing show up in
        // the output.
        this.bytes = bytes;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

}
