package com.didi.soda.merchant.common.widget.listview;

import com.didi.app.nova.support.view.recyclerview.data.a;

/**
 * 只持有第0位单个Item的数据集.
 */

public class SingleItemDataSource<T> extends a<T>{
    public SingleItemDataSource(com.didi.app.nova.support.view.recyclerview.adapter.a adapter) {
        super(adapter);
    }

    /**
     * Null is ignored. An equal item sends no notification, so updates fire only on the first
     * insert or on a non-equal replacement.
     */
    public void setSingleItem(T item) {
        if (item != null) {
            if (b.size() == 0) {
                b.add(item);
                onInserted(0, 1);
            } else if (!b.get(0).equals(item)) {
                b.set(0, item);
                onChanged(0, 1, null);
            }
        }
    }

    /**
     * Removal of exactly one position is notified, and only when something is held.
     */
    public void clearItem() {
        if (b.size() > 0) {
            b.clear();
            onRemoved(0, 1);
        }
    }
}
