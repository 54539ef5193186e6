/*
 * Hands out request codes in the range 1 to 20, remembering the code given to each permissions
 * array.
 */
package com.didichuxing.sofa.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求代码生成器，为每组权限生成相应的请求代码(requestCode)，计数达到20后从头开始。
 */
public final class RequestCodeGenerator {

    private static AtomicInteger requestCounter = new AtomicInteger(0);
    private static Map<String[], Integer> codeByPermissions = new HashMap<>();

    /**
     * Example: after code 20 the counter is reset to 0 and then incremented, so the next code is 1
     * again.
     */
    private static int nextRequestCode() {
        int currReqCode = requestCounter.get();
        if (currReqCode >= 20)
            requestCounter.set(0);
        return requestCounter.incrementAndGet();
    }

    public static int getRequestCode(String... permissions) {
        int requestCode = 0;

        // Keys are array instances, so only the same array object finds its earlier code; a
        // missing entry leaves 0, which needsNewCode treats as unassigned.
        if (codeByPermissions.containsKey(permissions)) {
            requestCode = codeByPermissions.get(permissions);
        }

        if (needsNewCode(requestCode)) {
            requestCode = nextRequestCode();
            codeByPermissions.put(permissions, requestCode);
        }
        return requestCode;
    }

    private static boolean needsNewCode(int code) {
        return code <= 0;
    }

}
