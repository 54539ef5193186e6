/*
 * Holds at most one item at position 0 and reports its insert, change or removal to the adapter.
 * setSingleItem ignores null, inserts when the list is empty, and replaces the item only when the
 * new one is not equal to the current one.
 */
package com.didi.soda.merchant.common.widget.listview;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;

/**
 * 只持有第0位单个Item的数据集.
 */

public class SingleItemDataSource<T> extends BaseDataList<T>{
    public SingleItemDataSource(MultiTypeAdapter adapter) {
        super(adapter);
    }

    public void setSingleItem(T item) {
        if (item != null) {
            if (items.size() == 0) {
                items.add(item);
                onInserted(0, 1);
            } else if (!items.get(0).equals(item)) {
                items.set(0, item);
                onChanged(0, 1, null);
            }
        }
    }

    public void clearItem() {
        if (items.size() > 0) {
            items.clear();
            onRemoved(0, 1);
        }
    }
}
