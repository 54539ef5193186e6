/*
 * Stand-in for the didichuxing foundation RPC SDK: the deserializer that reads the response body
 * into the method's result type. The class needs a (Type) or a no-argument constructor.
 */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Deserializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Deserialization {
    Class<? extends Deserializer> value();
}
