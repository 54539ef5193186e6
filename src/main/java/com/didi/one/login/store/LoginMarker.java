package com.didi.one.login.store;

/**
 * Passed to FurtherAuthListener.onFurtherAuth; the further check reports through it whether the
 * sign-in may complete.
 */
public interface LoginMarker {
    void onSuccess();

    void onFailed(int errno, String error);
}
