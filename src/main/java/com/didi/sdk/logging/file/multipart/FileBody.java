/*
 * A body that streams a whole file to the output, named after the file and declared with binary
 * transfer encoding. SectionFileBody extends it to send only a byte range.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileBody extends AbstractBody {
    protected final File file;

    public FileBody(File file, MediaType mediaType) {
        // The part's filename is the file's own name, or null when the file is null.
        this(file, mediaType, (file == null ? null : file.getName()));
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    private FileBody(File file, MediaType mediaType, String name) {
        // A null media type falls back to octet stream.
        super((mediaType == null) ?
                MediaType.OCTET_STREAM :
                mediaType, name);
        this.file = file;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The file is copied in 4096-byte chunks and flushed once at the end. The input stream is
        // closed in finally, even when a write throws.
        byte[] buffer = new byte[4096];
        InputStream in = new FileInputStream(this.file);
        try {
            int l;
            while ((l = in.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }

    }
}
