/*
 * Load-more callback that is passed a value of the list's type parameter.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

public interface OnLoadMoreListener<T> {
    /**
     * 执行加载更多的回调
     */
    void onLoadMore(T data);
}
