/*
 * Single no-argument callback signalling that an operation has completed.
 */
package com.didi.one.login;

public interface SimpleCallback {
    void onComplete();
}
