/*
 * Long-press callback that receives an item's data and view and returns a boolean.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(T data, View view);
}
