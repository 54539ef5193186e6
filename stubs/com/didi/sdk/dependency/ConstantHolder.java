/*
 * Stand-in for the DiDi SDK's com.didi.sdk.dependency.ConstantHolder: holds the business-id
 * source that the app sets and CacheStore reads.
 */
package com.didi.sdk.dependency;

public final class ConstantHolder {
    private static final ConstantHolder INSTANCE = new ConstantHolder();
    private volatile ConstantListener constantListener;

    private ConstantHolder() {
    }

    public static ConstantHolder getInstance() {
        return INSTANCE;
    }

    public void setBusinessIdsProvider(BusinessIdsProvider provider) {
        constantListener = provider;
    }

    /** The business-id source set last, or null before any is set. */
    public ConstantListener getConstantListener() {
        return constantListener;
    }
}
