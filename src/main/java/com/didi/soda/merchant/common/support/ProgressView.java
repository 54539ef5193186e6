/*
 * Contract for views that show a progress indicator, optionally with a message, and hide it.
 */
package com.didi.soda.merchant.common.support;

public interface ProgressView {
    void showProgress();

    void showProgress(String message);

    void hideProgress();
}
