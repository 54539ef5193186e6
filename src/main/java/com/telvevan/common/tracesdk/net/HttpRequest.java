/*
 * Plain mutable holder for a request URL, named parameters and named file contents as byte arrays,
 * with both maps created empty at construction.
 */
package com.telvevan.common.tracesdk.net;

import com.didi.hotpatch.Hack;

import java.util.HashMap;

public class HttpRequest {
    public String url;
    public HashMap<String, Object> params = new HashMap<String, Object>();
    public HashMap<String, byte[]> files = new HashMap<String, byte[]>();

    public HttpRequest() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
