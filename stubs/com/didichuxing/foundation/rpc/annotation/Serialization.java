/*
 * Stand-in for the didichuxing foundation RPC SDK: the serializer that writes the request body
 * from the map of named parameters. The class needs a (Type) or a no-argument constructor.
 */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Serialization {
    Class<? extends Serializer> value();
}
