/*
 * Turns clicks on a fixed array of views into an Observable that emits true once per click on any
 * of them. Each subscription builds its own Listener, hands it to the observer as the Disposable,
 * then installs it as the click listener of every view. Disposing clears those click listeners on
 * the main thread.
 */
package com.didi.soda.merchant.component.stock;

import android.view.View;

import com.didi.hotpatch.Hack;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class StockButtonVerifierObservable extends Observable<Boolean> {
    private final View[] views;

    public StockButtonVerifierObservable( View[] views) {
        this.views = views;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * setOnClickListener replaces whatever listener a view had, so each subscription takes over
     * all the views.
     */
    private void bindListener(Listener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        Listener l = new Listener(views, observer);
        // onSubscribe runs before the listener is bound, so the observer holds its Disposable
        // before any click can reach onNext.
        observer.onSubscribe(l);
        bindListener(l);
    }

    static final class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final View[] mViews;
        private final Observer<? super Boolean> mObserver;

        Listener(View[] views, Observer<? super Boolean> observer) {
            this.mViews = views;
            this.mObserver = observer;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        protected void onDispose() {
            // Sets each view's click listener to null. MainThreadDisposable runs this on the main
            // thread.
            for (View view : mViews) {
                view.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View view) {
            // A click that arrives after dispose is dropped instead of being sent downstream.
            if (!isDisposed()) {
                mObserver.onNext(true);
            }
        }
    }
}
