/*
 * Supplies a list row's layout resource and fills that layout's data binding with one item.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public interface ItemHolder<T, VDB extends ViewDataBinding> {

    @LayoutRes
    int getLayoutId();

    void bindData(VDB binding, T data);

}
