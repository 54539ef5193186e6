/*
 * Stand-in for the didichuxing foundation RPC SDK's (shortened) timeout annotation: connect (a),
 * read (b) and write (c) timeouts in milliseconds, on a method or a whole interface. Every caller
 * uses the short name.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface k {
    long a();

    long b();

    long c();
}
