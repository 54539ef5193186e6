package com.didi.soda.merchant.common.widget.listview;

import android.support.v7.util.DiffUtil;

import com.didi.app.nova.support.view.recyclerview.d.a;
import com.didi.app.nova.support.view.recyclerview.d.b;
import com.didi.nova.assembly.concurrent.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持diff的数据容器.</br>
 * isDiff为true时在工作线程计算差异，再在主线程替换数据并分发更新。
 */

class DiffDataList<T> extends com.didi.app.nova.support.view.recyclerview.data.a<T> {
    /**
     * Static, so one lock is shared by every instance and changes to different lists wait on each
     * other.
     */
    private static final Object LOCK = new Object();

    private b<T> diffCallback = new b<T>() {
        @Override
        public boolean areContentsTheSame(T newItem, T oldItem) {
            return newItem.equals(oldItem);
        }

        @Override
        public Object getChangePayload(T newItem, T oldItem) {
            return null;
        }
    };

    public DiffDataList(com.didi.app.nova.support.view.recyclerview.adapter.a adapter) {
        super(adapter);
    }

    /**
     * Null newData is ignored. When nothing is held yet, the new items go in with one insert
     * notification, whatever isDiff says.
     */
    public void setData(final List<T> newData, boolean isDiff) {
        if (newData != null) {
            synchronized (LOCK) {
                if (b.isEmpty()) {
                    int count = newData.size();
                    b.addAll(newData);
                    onInserted(0, count);
                } else {
                    if (isDiff) {
                        // The swap and its notifications run later on the main thread, so callers
                        // see the old items until then.
                        Dispatcher.a(new Dispatcher.DispatchRunnable() {
                            private DiffUtil.DiffResult result;

                            @Override
                            public void onWorkThread() {
                                result = DiffUtil.calculateDiff(new a<T>(DiffDataList.this.b, newData) {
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
                                // Replaced before dispatching so that adapter callbacks from
                                // dispatchUpdatesTo already see the new items.
                                DiffDataList.this.b = new ArrayList<>(newData);
                                result.dispatchUpdatesTo(DiffDataList.this);
                            }
                        });
                    } else {
                        // Without diffing, every old row is removed and every new row inserted: 3
                        // old and 5 new give onRemoved(0, 3) then onInserted(0, 5).
                        onRemoved(0, b.size());
                        b = new ArrayList<>(newData);
                        onInserted(0, b.size());
                    }
                }
            }
        }
    }

    public void addData(List<T> appendData) {
        if (appendData != null) {
            synchronized (LOCK) {
                int insertCount = appendData.size();
                int startPos = b.size();
                b.addAll(appendData);
                onInserted(startPos, insertCount);
            }
        }
    }

    /**
     * Found by equals. Only the first match is replaced, and an item that is not present is
     * ignored.
     */
    public void updateItem(T data) {
        if (data != null) {
            synchronized (LOCK) {
                int pos = b.indexOf(data);
                if (pos >= 0) {
                    b.set(pos, data);
                    onChanged(pos, 1, null);
                }
            }
        }
    }

    public void clearItems() {
        synchronized (LOCK) {
            int removeSize = b.size();
            if (removeSize > 0) {
                b.clear();
                onRemoved(0, removeSize);
            }
        }
    }

    /**
     * Returns a copy, so changes to it do not reach this list.
     */
    public List<T> getItems() {
        return new ArrayList<>(b);
    }

    public boolean isDataEmpty() {
        return b.isEmpty();
    }
}
