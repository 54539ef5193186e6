package com.didi.app.nova.support.view.recyclerview.data;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;

/**
 * A section that shows at most one item.
 */
public class SingleItemData<T> extends BaseDataList<T> {

    public SingleItemData(MultiTypeAdapter adapter) {
        super(adapter);
    }

    /**
     * Shows the item (null shows none); an equal item is left as it is.
     */
    public void setItem(T item) {
        if (item == null) {
            clear();
        } else if (items.isEmpty()) {
            items.add(item);
            onInserted(0, 1);
        } else if (!items.get(0).equals(item)) {
            items.set(0, item);
            onChanged(0, 1, null);
        }
    }

    public T getItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            onRemoved(0, 1);
        }
    }
}
