/*
 * A file body that sends only the byte range starting at start and ending before end, read through
 * RandomAccessFile. MultipartBuilder.addFile creates it, and the range is checked at construction.
 * Progress and failures are logged through LogWriter.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.file.LogWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SectionFileBody extends FileBody {

    private long start;
    private long end;

    public SectionFileBody(File file, MediaType mediaType, long start, long end) {
        super(file, mediaType);
        // The range must satisfy 0 ≤ start < end; end is exclusive.
        if (start < 0 || end < 0 || start >= end) {
            throw new IllegalArgumentException("startPos must less than endPos");
        }
        this.start = start;
        this.end = end;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // position tracks the file offset of the next byte to write.
        long position = start;
        byte[] buffer = new byte[4096];
        RandomAccessFile inputFile = new RandomAccessFile(file, "r");
        inputFile.seek(start);
        LogWriter.log("start writing SectionFileMultipartBody");
        try {
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                // For example, with start=100 and end=5000: the first 4096-byte read gives 4196 <
                // 5000, so it is written whole. The next read gives 4196+4096 ≥ 5000, so only 804
                // bytes are written and the loop stops at 5000. A file shorter than end stops at
                // end of file instead.
                if (len + position < end) {
                    out.write(buffer, 0, len);
                    position += len;
                } else {
                    out.write(buffer, 0, (int) (end - position));
                    position = end;
                    break;
                }
            }
            out.flush();
        } catch (Exception e) {
            // Exceptions other than IOException are wrapped in an IOException that carries their
            // text, so callers only need to handle IOException.
            LogWriter.log("write SectionFileMultipartBody exception = " + e.toString());
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e.toString());
        } finally {
            LogWriter.log("writing SectionFileMultipartBody finally, wrotePos = " + position + " endPos = " + end);
            inputFile.close();
        }
        LogWriter.log("write SectionFileMultipartBody finish");
    }

}
