/*
 * Callback that receives a clicked item's data together with its view.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(T data, View view);
}
