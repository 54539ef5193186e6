package com.didi.app.nova.support.view.recyclerview.binder;

/**
 * Binder 的监听器的标识
 */
@SuppressWarnings({"EmptyMethod", "WeakerAccess"})
public interface BinderListener {
}
