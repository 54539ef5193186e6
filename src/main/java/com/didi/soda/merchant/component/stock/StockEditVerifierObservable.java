/*
 * Turns text edits in any of the given TextViews into an Observable that emits true on every
 * change. The values carry no text; they only signal that something changed. Each subscription
 * adds its own Listener as a TextWatcher to every view after handing it to the observer as the
 * Disposable. Disposing removes just that watcher.
 */
package com.didi.soda.merchant.component.stock;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.didi.hotpatch.Hack;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class StockEditVerifierObservable extends Observable<Boolean> {
    private TextView[] textViews;

    /**
     * With no arguments the array is empty, so subscribers are never sent a value.
     */
    public StockEditVerifierObservable(TextView... views) {
        this.textViews = views;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * addTextChangedListener appends rather than replaces, so several subscriptions can watch the
     * same views at once.
     */
    private void bindListener(Listener listener) {
        for (TextView view : textViews) {
            view.addTextChangedListener(listener);
        }
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        Listener l = new Listener(textViews, observer);
        observer.onSubscribe(l);
        bindListener(l);
    }

    static final class Listener extends MainThreadDisposable implements TextWatcher {
        private final TextView[] mTextViews;
        private final Observer<? super Boolean> mObserver;

        Listener(TextView[] textViews, Observer<? super Boolean> observer) {
            this.mTextViews = textViews;
            this.mObserver = observer;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        protected void onDispose() {
            for (TextView editText : mTextViews) {
                // Removes only this watcher, so watchers from other subscriptions on the same
                // views keep working.
                editText.removeTextChangedListener(this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {

        }

        /**
         * Fires on every change, including changes made through setText, not just typing. Each
         * call sends one true unless the listener has been disposed.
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
    }
}
