/*
 * Callback that receives the created empty view for further setup.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.view.View;

public interface OnCreateEmptyViewListener {
    void onCreateEmptyView(View view);
}
