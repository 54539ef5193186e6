/*
 * Stand-in for the didichuxing foundation RPC SDK's (shortened) retry annotation: how many times
 * a call is sent again when the connection fails before any response arrives. Every caller uses
 * the short name.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface h {
    int a();
}
