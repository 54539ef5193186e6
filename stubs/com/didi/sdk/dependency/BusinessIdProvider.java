/*
 * Stand-in for the DiDi SDK's com.didi.sdk.dependency.BusinessIdProvider (the sign-in library's
 * name for the business-id source).
 */
package com.didi.sdk.dependency;

public interface BusinessIdProvider extends ConstantListener {
}
