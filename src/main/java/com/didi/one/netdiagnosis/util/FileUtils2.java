/*
 * Static helpers that copy one stream into another and write or read a whole file as UTF-8 text.
 */
package com.didi.one.netdiagnosis.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * Copies in 512-byte chunks until read returns -1, then closes both streams even on success,
     * ignoring errors from either close; a read or write error still reaches the caller.
     */
    public static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[512];
        try {
            while (true) {
                int r = from.read(buf);
                if (r == -1) {
                    break;
                }
                to.write(buf, 0, r);
            }
        } finally {
            try {
                from.close();
            } catch (IOException e) {
            }
            try {
                to.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes content as UTF-8 and replaces any existing content. Write errors are printed and then
     * thrown to the caller, as is an error from close.
     */
    public static void writeFile(File file, String content) throws IOException {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(out != null){
                out.close();
            }
        }
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read call.
            byte[] data = new byte[in.available()];
            in.read(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(in != null){
                in.close();
            }
        }
        return null;
    }
}
