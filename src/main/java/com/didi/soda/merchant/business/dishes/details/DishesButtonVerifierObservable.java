/*
 * Turns clicks on a set of views into an Observable that emits true once per click. Each
 * subscription creates a Listener that is both the click handler and the Disposable. Disposing it
 * clears the click listener on every view.
 */
package com.didi.soda.merchant.business.dishes.details;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * 按钮观察者
 */
public class DishesButtonVerifierObservable extends Observable<Boolean> {

    private final View[] views;

    public DishesButtonVerifierObservable(View[] views) {

        this.views = views;
    }

    // 监听View的点击，观察
    private void attachListener(Listener listener) {
        for (View textView : views) {
            textView.setOnClickListener(listener);
        }
    }


    /**
     * onSubscribe is called before the listeners are attached, so the observer already holds the
     * Disposable when the first click arrives. Attaching replaces any existing click listener on
     * these views.
     */
    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        Listener listener = new Listener(views, observer);
        observer.onSubscribe(listener);
        attachListener(listener);
    }

    /**
     * 自定义实现Disposable
     */
    static final class Listener extends MainThreadDisposable implements View.OnClickListener {

        private final View[] mViews;
        private final Observer<? super Boolean> mObserver;

        Listener(View[] viewList, Observer<? super Boolean> observer) {

            this.mViews = viewList;
            this.mObserver = observer;
        }

        @Override
        public void onClick(View view) {

            if (!isDisposed()) {
                mObserver.onNext(true);
            }
        }

        @Override
        protected void onDispose() {

            for (View textView : mViews) {
                textView.setOnClickListener(null);
            }
        }
    }
}
