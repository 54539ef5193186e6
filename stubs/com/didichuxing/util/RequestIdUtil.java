/*
 * Stand-in for the didichuxing request-id utility, which no registry serves: a new random id for
 * each request, to trace it across client and server logs.
 */
package com.didichuxing.util;

import java.util.UUID;

public final class RequestIdUtil {

    private RequestIdUtil() {
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
