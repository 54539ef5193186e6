/*
 * Callback for scroll distance and scroll state changes; STATUS marks state ints at source level
 * only.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnScrollListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface STATUS {
    }

    void onScrolled(int dy);

    void onScrollStateChanged(@STATUS int newState);
}
