/*
 * Callback that receives the created error view for further setup.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.view.View;

public interface OnCreateErrorViewListener {
    void onCreateErrorView(View view);
}
