/*
 * Holds one section's items and turns each change into ListUpdateCallback calls, which are
 * forwarded to the shared MultiTypeAdapter together with the section itself. Subclasses edit the
 * list and then call these callbacks, while the read methods only index into it.
 */
package com.didi.app.nova.support.view.recyclerview.data;

import android.support.v7.util.ListUpdateCallback;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section of a MultiTypeAdapter: a list of items shown one after the other. Its changes are
 * told to the adapter at the section's place in it.
 */
public abstract class BaseDataList<T> implements ListUpdateCallback {

    protected final MultiTypeAdapter adapter;
    /**
     * Subclasses edit or replace this list and must then report the change through the on-methods,
     * or the adapter's rows fall out of step with it.
     */
    protected List<T> items = new ArrayList<>();

    protected BaseDataList(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public final int size() {
        return items.size();
    }

    public final int getCount() {
        return items.size();
    }

    public final int getItemCount() {
        return items.size();
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final T get(int index) {
        return items.get(index);
    }

    public final T getItem(int index) {
        return items.get(index);
    }

    public final int indexOf(T item) {
        return items.indexOf(item);
    }

    public final void swap(int first, int second) {
        Collections.swap(items, first, second);
        onMoved(first, second);
        // One move event shifts the rows in between, so a non-adjacent swap needs a second one:
        // swap(1, 4) reports 1 to 4, leaving the old row 4 at 3, then 3 to 1.
        if (Math.abs(first - second) > 1) {
            onMoved(second > first ? second - 1 : second + 1, first);
        }
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.insertDataItemRange(this, position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.removeDataItemRange(this, position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.moveDataItem(this, fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyDataItemRangeChanged(this, position, count, payload);
    }
}
