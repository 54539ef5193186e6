/*
 * Stand-in for the didichuxing foundation RPC SDK: the path of an RPC method (or, on the
 * interface, a prefix of all its paths), relative to the service's base URL.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Path {
    String value();
}
