/*
 * Callback that receives the created header view for further setup.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.view.View;

public interface OnCreateHeaderViewListener {
    void onCreateHeaderView(View view);
}
