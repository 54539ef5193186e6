/*
 * Stand-in for the DiDi SDK's com.didi.sdk.dependency.BusinessIdsProvider, the business-id source
 * that the app hands to ConstantHolder.
 */
package com.didi.sdk.dependency;

public interface BusinessIdsProvider extends ConstantListener {
}
