/*
 * Checked exception that only passes its detail message to Exception, so callers must catch or
 * declare it.
 */
package com.tencent.halley.scheduler.accessext.http.exception;

import com.didi.hotpatch.Hack;

public class AccessRequestCreateException extends Exception {
    public AccessRequestCreateException(String detailMessage) {
        super(detailMessage);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
