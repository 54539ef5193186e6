/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK's (shortened) GET annotation: the method
 * is sent as GET and its serialized form parameters go into the query string. Every caller uses
 * the short name.
 */
package com.didichuxing.foundation.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b {
}
