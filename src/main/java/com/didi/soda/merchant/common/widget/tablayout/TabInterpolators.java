/*
 * Shared, stateless interpolator instances plus an integer interpolation helper for tab
 * animations.
 */
package com.didi.soda.merchant.common.widget.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * An internal class which holds the interpolators used within this library.
 */
class TabInterpolators {

    static final Interpolator linearInterpolator =
            new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator =
            new android.support.v4.view.animation.FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator =
            new android.support.v4.view.animation.FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator =
            new android.support.v4.view.animation.LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator =
            new DecelerateInterpolator();

    /**
     * Rounds the scaled distance, so start 10, end 20 and fraction 0.25 give 10 + round(2.5) = 13;
     * fractions outside 0 to 1 extrapolate, for example 1.5 gives 25.
     */
    static int interpolate(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
