package com.didi.soda.rpc;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Sends the call on the subscribing thread and emits the handled result once, then completes. A
 * refused result or a transport failure arrives as onError; disposing cancels the call.
 */
final class RxCallObservable<T> extends Observable<T> {

    private final Call<?> call;
    private final ResultHandler resultHandler;

    RxCallObservable(Call<?> call, ResultHandler resultHandler) {
        this.call = call;
        this.resultHandler = resultHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super T> observer) {
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }
        boolean terminated = false;
        try {
            Object response = call.execute();
            Object result = resultHandler == null ? response : resultHandler.handle(response);
            // A success without payload emits the response itself, as RxJava carries no null.
            Object value = result != null ? result : response;
            if (value != null && !disposable.isDisposed()) {
                observer.onNext((T) value);
            }
            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                observer.onError(t);
            }
        }
    }

    private static final class CallDisposable implements Disposable {
        private final Call<?> call;
        private volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
