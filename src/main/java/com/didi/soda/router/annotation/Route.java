package com.didi.soda.router.annotation;

import com.didi.soda.router.Interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page that the router opens. An interceptor, when named, is asked before every opening
 * and may stop it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    Class<? extends Interceptor> interceptor() default Interceptor.class;
}
