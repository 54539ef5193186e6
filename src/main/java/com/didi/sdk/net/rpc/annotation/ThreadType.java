/*
 * Selects where results are delivered: InvocationHandler posts MAIN to the main looper and
 * delivers CHILD and WORKER directly.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.hotpatch.Hack;

public enum ThreadType {
    MAIN, CHILD, WORKER;

    ThreadType() {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
