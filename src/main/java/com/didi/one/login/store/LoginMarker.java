package com.didi.one.login.store;

/**
 * Method-less marker type, passed to FurtherAuthListener.onFurtherAuth.
 */
public interface LoginMarker {
}
