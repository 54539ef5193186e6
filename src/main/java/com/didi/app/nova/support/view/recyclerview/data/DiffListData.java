/*
 * Keeps a section whose contents can be replaced whole or edited one item at a time. setItems
 * copies the new list, has DiffUtil compare it with the current one, swaps it in and replays the
 * difference through the inherited callbacks. The single-item methods edit the list and report
 * only the range they touched.
 */
package com.didi.app.nova.support.view.recyclerview.data;

import android.support.v7.util.DiffUtil;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list section whose new contents are compared with the old ones (items are the same when they
 * are equal), so only the rows that changed are inserted, removed or moved.
 */
public class DiffListData<T> extends BaseDataList<T> {

    public DiffListData(MultiTypeAdapter adapter) {
        super(adapter);
    }

    public DiffListData(MultiTypeAdapter adapter, List<T> initial) {
        super(adapter);
        if (initial != null) {
            items.addAll(initial);
        }
    }

    /**
     * Replaces the contents; null clears them.
     */
    public void setItems(List<T> newItems) {
        final List<T> oldItems = items;
        // The copy keeps later edits to the caller's list from changing the rows behind the
        // adapter's back.
        final List<T> next = newItems != null ? new ArrayList<>(newItems) : new ArrayList<T>();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Object a = oldItems.get(oldPosition);
                Object b = next.get(newPosition);
                // Null-safe equality, so null entries match only other nulls.
                return a == null ? b == null : a.equals(b);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Equal items count as unchanged, so a replacement yields only inserts, removes
                // and moves, never change events.
                return areItemsTheSame(oldPosition, newPosition);
            }
        });
        // The new list goes in before dispatching, so the adapter already reads it when it is told
        // of each change.
        items = next;
        result.dispatchUpdatesTo(this);
    }

    /**
     * Puts the item in place of the one at the index.
     */
    public void setItem(int index, T item) {
        items.set(index, item);
        onChanged(index, 1, null);
    }

    public void addItem(T item) {
        items.add(item);
        onInserted(items.size() - 1, 1);
    }

    public void addAll(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(more);
        onInserted(start, more.size());
    }

    public void removeItem(T item) {
        // Only the first equal item is removed, and an item not found is ignored without any
        // event.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            onRemoved(index, 1);
        }
    }

    public void clear() {
        int count = items.size();
        if (count > 0) {
            items = new ArrayList<>();
            // The whole old range is reported as one removal starting at 0.
            onRemoved(0, count);
        }
    }
}
