/*
 * Keeps a list adapter's items and reports inserts, removals and changes through BaseDataList's
 * callbacks. setData fills an empty list directly. Otherwise it either replaces everything with a
 * remove-all and an insert-all, or, in diff mode, snapshots the items, computes a DiffUtil result
 * on a worker thread through Dispatcher and applies it on the main thread. One static lock
 * serializes the mutating methods across every instance. If the items changed while the diff was
 * computing, the result is dropped and a full replace is reported instead.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.support.v7.util.DiffUtil;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;
import com.didi.app.nova.support.view.recyclerview.util.ItemDiffCallback;
import com.didi.app.nova.support.view.recyclerview.util.ListDiffCallback;
import com.didi.nova.assembly.concurrent.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持diff的数据容器.</br>
 * isDiff为true时在工作线程计算差异，再在主线程替换数据并分发更新。
 */

class DiffDataList<T> extends BaseDataList<T> {
    /**
     * Static, so a write in any DiffDataList instance blocks writes in all the others.
     */
    private static final Object LOCK = new Object();

    /**
     * Item equality decides whether contents are the same, and no partial-change payload is
     * produced.
     */
    private ItemDiffCallback<T> diffCallback = new ItemDiffCallback<T>() {
        @Override
        public boolean areContentsTheSame(T newItem, T oldItem) {
            return newItem.equals(oldItem);
        }

        @Override
        public Object getChangePayload(T newItem, T oldItem) {
            return null;
        }
    };

    public DiffDataList(MultiTypeAdapter adapter) {
        super(adapter);
    }

    public void setData(final List<T> newData, boolean isDiff) {
        if (newData != null) {
            synchronized (LOCK) {
                // The first load needs no diff, so the whole list is reported as one insert at
                // position 0.
                if (items.isEmpty()) {
                    int count = newData.size();
                    items.addAll(newData);
                    onInserted(0, count);
                } else {
                    if (isDiff) {
                        // The worker thread uses this snapshot, and the main thread later compares
                        // it with the items to detect edits made in between.
                        final List<T> oldItems = new ArrayList<>(items);
                        Dispatcher.dispatch(new Dispatcher.DispatchRunnable() {
                            private DiffUtil.DiffResult result;

                            @Override
                            public void onWorkThread() {
                                result = DiffUtil.calculateDiff(new ListDiffCallback<T>(oldItems, newData) {
                                    @Override
                                    public boolean areContentsTheSame(T oldItem, T newItem) {
                                        return diffCallback.areContentsTheSame(oldItem, newItem);
                                    }

                                    @Override
                                    public Object getChangePayload(T oldItem, T newItem) {
                                        return diffCallback.getChangePayload(oldItem, newItem);
                                    }
                                });
                            }

                            @Override
                            public void onMainThread() {
                                synchronized (LOCK) {
                                    // A diff result is valid only against the snapshot it came
                                    // from. For example, an addData call during the computation
                                    // makes the items unequal and forces the full replace below.
                                    if (DiffDataList.this.items.equals(oldItems)) {
                                        // The items are swapped before dispatching so the adapter
                                        // reads the new data when it is notified.
                                        DiffDataList.this.items = new ArrayList<>(newData);
                                        result.dispatchUpdatesTo(DiffDataList.this);
                                    } else {
                                        onRemoved(0, DiffDataList.this.items.size());
                                        DiffDataList.this.items = new ArrayList<>(newData);
                                        onInserted(0, DiffDataList.this.items.size());
                                    }
                                }
                            }
                        });
                    } else {
                        // Without diffing, removal of all old rows and insertion of all new ones
                        // is reported, which rebinds every row.
                        onRemoved(0, items.size());
                        items = new ArrayList<>(newData);
                        onInserted(0, items.size());
                    }
                }
            }
        }
    }

    public void addData(List<T> appendData) {
        if (appendData != null) {
            synchronized (LOCK) {
                int insertCount = appendData.size();
                int startPos = items.size();
                items.addAll(appendData);
                onInserted(startPos, insertCount);
            }
        }
    }

    public void updateItem(T data) {
        if (data != null) {
            synchronized (LOCK) {
                // indexOf matches with equals, so only an item equal to one already present is
                // replaced. Unknown items are ignored without any notification.
                int pos = items.indexOf(data);
                if (pos >= 0) {
                    items.set(pos, data);
                    onChanged(pos, 1, null);
                }
            }
        }
    }

    public void clearItems() {
        synchronized (LOCK) {
            int removeSize = items.size();
            if (removeSize > 0) {
                items.clear();
                onRemoved(0, removeSize);
            }
        }
    }

    public List<T> getItems() {
        // Returns a copy, so callers cannot change the list behind the adapter's notifications.
        return new ArrayList<>(items);
    }

    public boolean isDataEmpty() {
        return items.isEmpty();
    }
}
