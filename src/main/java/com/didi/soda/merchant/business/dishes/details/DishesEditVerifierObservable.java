/*
 * Emits true on every text change in any of the given text views. Each subscription creates one
 * Listener that serves as both TextWatcher and Disposable, and disposing it removes that watcher
 * from each view.
 */
package com.didi.soda.merchant.business.dishes.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * 多个输入框观察，提供一个输入框变化被观察的入口
 */
public class DishesEditVerifierObservable extends Observable<Boolean> {
    // 多个输入框观察
    private TextView[] views;

    public DishesEditVerifierObservable(TextView... views) {
        this.views = views;
    }

    // 监听View的文本变化，观察
    private void attachListener(Listener listener) {
        for (TextView textView : views) {
            textView.addTextChangedListener(listener);
        }
    }


    /**
     * Text watchers are added rather than replaced, so several subscriptions can watch the same
     * views at once, each with its own Listener.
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
    static final class Listener extends MainThreadDisposable implements TextWatcher {

        private final TextView[] mTextViews;
        private final Observer<? super Boolean> mObserver;

        Listener(TextView[] textViewList, Observer<? super Boolean> observer) {

            this.mTextViews = textViewList;
            this.mObserver = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires for each edit, including programmatic setText calls. The value is always true, so
         * subscribers learn that something changed, not what changed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isDisposed()) {
                mObserver.onNext(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        protected void onDispose() {

            for (TextView textView : mTextViews) {
                textView.removeTextChangedListener(this);
            }
        }
    }
}
