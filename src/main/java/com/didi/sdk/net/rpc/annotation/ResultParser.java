/*
 * Method annotation kept at runtime, naming the StreamParser class that InvocationHandler
 * instantiates by reflection to parse that method's response.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.StreamParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResultParser {

    Class<? extends StreamParser<?>> parserClass();
}
