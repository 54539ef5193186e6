/*
 * Generic callback reporting either a result of type T or the Throwable that ended the operation.
 */
package com.didi.one.login.store;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFail(Throwable e);

}
