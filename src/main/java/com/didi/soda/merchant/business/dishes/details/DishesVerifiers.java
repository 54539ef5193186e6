/*
 * Factory for the two verifier observables. Each method returns null when called with no views, so
 * callers must check for null before subscribing.
 */
package com.didi.soda.merchant.business.dishes.details;

import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

public class DishesVerifiers {

    public static Observable<Boolean> textVerifier(TextView... observers) {

        if (observers.length > 0) {
            return new DishesEditVerifierObservable(observers);
        }
        return null;
    }

    public static Observable<Boolean> clickVerifier(View... observers) {

        if (observers.length > 0) {
            return new DishesButtonVerifierObservable(observers);
        }
        return null;
    }
}
