/*
 * Stand-in for the didichuxing foundation RPC SDK's (shortened) callback-thread annotation: put
 * on the callback parameter, it names the thread the result is delivered on. Every caller uses
 * the short name. A callback without it is delivered on the main thread as well.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface j {
    ThreadType a();
}
