/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: the method is sent as POST. A non-empty
 * value names the body's content type (for example "multipart/form-data"); otherwise the
 * serializer's content type is used.
 */
package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String value() default "";
}
