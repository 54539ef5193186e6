/*
 * RxJava error consumer that renders a throwable's full stack trace to text and writes it at info
 * level, under the "ERROR" tag of the "OnLogErrorConsumer" logger.
 */
package com.didi.soda.merchant.common.support;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorLogConsumer implements Consumer {
    public ErrorLogConsumer() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        // The raw Consumer type accepts any object, and a non-Throwable value fails this cast with
        // ClassCastException.
        logError((Throwable) o);
    }

    public void logError(Throwable throwable) throws Exception {
        // Exceptions raised inside, including NullPointerException for a null throwable, are
        // caught and printed rather than passed to the caller.
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            LoggerProvider.getLogger("OnLogErrorConsumer").info("ERROR", stringWriter.toString());
            printWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
