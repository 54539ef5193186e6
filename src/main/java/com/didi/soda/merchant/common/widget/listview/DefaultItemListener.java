/*
 * Abstract item binder whose extra bind condition always returns true, so every item of its bound
 * type qualifies.
 */
package com.didi.soda.merchant.common.widget.listview;

import com.didi.soda.merchant.common.widget.listview.listener.ItemTypeBinder;

public abstract class DefaultItemListener<T> implements ItemTypeBinder<T> {

    @Override
    public boolean extraCanBindCondition(T item) {
        return true;
    }
}
