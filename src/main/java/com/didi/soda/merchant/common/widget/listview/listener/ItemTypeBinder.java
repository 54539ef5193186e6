/*
 * Matches items to a holder by item class plus an extra per-item check.
 */
package com.didi.soda.merchant.common.widget.listview.listener;

public interface ItemTypeBinder<T> {

    Class<? extends T> bindDataType();

    ItemHolder createItemHolder();

    boolean extraCanBindCondition(T t);

}
