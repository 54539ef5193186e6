/*
 * Callback with no arguments, used to request a refresh of content.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

public interface OnRefreshListener {
    void onRefresh();
}
