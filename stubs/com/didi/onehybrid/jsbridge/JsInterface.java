// Stand-in for the onehybrid SDK's com.didi.onehybrid.jsbridge.JsInterface: marks a bridge module
// method that pages may call, under the name given in value.
package com.didi.onehybrid.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterface {

    String[] value();
}
