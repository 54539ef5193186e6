/*
 * Body that streams a local file to an output. A null content type becomes the octet-stream type,
 * and the filename defaults to the file's own name. writeTo copies in 1024-byte chunks, flushes
 * the output and always closes the file stream, but it leaves the output open.
 */
package com.didichuxing.afanty.catchlog.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件数据的Body
 *
 */
class FileBody extends Body {

    private final File file;

    public FileBody(File file, ContentType contentType) {
        this(file, contentType, file == null ? null : file.getName());
    }

    private FileBody(File file, ContentType contentType, String filename) {
        super(contentType == null ? ContentType.OCTET_STREAM : contentType,
                filename);
        this.file = file;
    }

    @Override
    public String getEncodingName() {
        return "binary";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] tmp = new byte[1024];
        int l;
        InputStream in = new FileInputStream(file);
        try {
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

}
