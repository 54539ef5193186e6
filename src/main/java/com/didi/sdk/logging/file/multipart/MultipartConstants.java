/*
 * Charset constants shared by the multipart classes. AbstractBody implements this interface, so
 * every body inherits them, and StringBody falls back to US_ASCII.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.nio.charset.Charset;

public interface MultipartConstants {
    Charset US_ASCII = Charset.forName("US-ASCII");
    Charset UTF_8 = Charset.forName("UTF-8");
    boolean HACK_LOADED = loadHack();

    static boolean loadHack() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
        return true;
    }
}
