/*
 * Stand-in for the DiDi SDK's com.didi.sdk.dependency.ConstantListener: tells CacheStore the
 * business ids its cache directory names must start with.
 */
package com.didi.sdk.dependency;

public interface ConstantListener {
    String[] getBusinessIds();
}
