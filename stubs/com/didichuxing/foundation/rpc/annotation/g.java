/*
 * Stand-in for the didichuxing foundation RPC SDK's (shortened) map-parameter annotation: the
 * argument is a Map whose entries are sent as body parameters; a non-empty name sends the whole
 * map under that one name instead. Every caller uses the short name.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface g {
    String a();
}
