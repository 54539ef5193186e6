/*
 * Wraps a remote call in an RxJava stream and hands it back as the reactive type the calling
 * method declared. RxCallFactory sets at most one of the four flags. adapt builds an
 * RxCallObservable over this call and its result handler, then converts that stream to the flagged
 * type.
 */
package com.didi.soda.rpc;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.rpc.Rpc;

import io.reactivex.BackpressureStrategy;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * 基于RxJava的{@link Call}实现
 */
public class RxCallAdapter extends AbstractRpcCall<Object> {

    /**
     * When no flag is set, adapt returns the plain Observable unchanged.
     */
    boolean isFlowable;
    boolean isSingle;
    boolean isMaybe;
    boolean isCompletable;

    RxCallAdapter(final Type responseType,
                   final Rpc rpc, final Method method, final Object[] params,
                   final ResultHandler resultHandler, boolean isFlowable,
                   boolean isSingle, boolean isMaybe, boolean isCompletable) {
        super(responseType, rpc, method, params, resultHandler);

        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;

        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    protected Object adapt() throws IOException {
        RxCallObservable rxCall = new RxCallObservable<>(this, getResultHandler());
        Object result = rxCall;
        // Flags are tested in this order, so the first true one decides. Flowable drops all but
        // the latest item when the subscriber lags.
        if (isFlowable) {
            result = rxCall.toFlowable(BackpressureStrategy.LATEST);
        } else if (isSingle) {
            // singleOrError fails if the stream completes empty or emits more than one item.
            result = rxCall.singleOrError();
        } else if (isMaybe) {
            result = rxCall.singleElement();
        } else if (isCompletable) {
            // Only completion or the error is passed on; emitted values are discarded.
            result = rxCall.ignoreElements();
        }
        return result;
    }

}
