/*
 * Wraps a MultiTypeAdapter and adds one header row at position 0 and one footer row after the
 * data. Every position is shifted by headerCount between the two adapters. An observer registered
 * on the inner adapter forwards its change events with the same shift. Header and footer get
 * reserved view types and fixed views. Data rows are created and bound by the inner adapter. For
 * GridLayoutManager, the span count is the product of the binders' column counts, and each row's
 * span size is derived from it.
 */
package com.didi.app.nova.support.view.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.support.R;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.view.BinderItemDecoration;
import com.didi.app.nova.support.view.recyclerview.view.RefreshHeaderLayout;
import com.didi.hotpatch.Hack;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

/**
 * 装饰者 Adapter
 * 支持表头和表尾的布局
 */
@RestrictTo({LIBRARY_GROUP})
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final MultiTypeAdapter adapter;

    private BinderItemDecoration extraViewHelper;

    // One header plus one footer make extraCount, which getItemCount adds to the data rows.
    private final int headerCount = 1;
    private final int extraCount = 2;

    // Product of all binder column counts, read in the constructor and again by refreshSpanCount;
    // binders registered later count only after refreshSpanCount runs.
    private int spanCount = 1;

    private RefreshHeaderLayout headerLayout;
    private FrameLayout footerView;

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public int getSpanSize(final int position) {
            // A data row takes spanCount divided by its binder's column count: with spanCount 6
            // and a 3-column binder, each row spans 2, so three fit across.
            final int dataPosition = toDataPosition(position);
            if (dataPosition >= 0 && dataPosition < adapter.getItemCount()) {
                return spanCount / adapter.getBinder(dataPosition).getColumnCount();
            }
            // Header and footer map outside the data range and take the full width.
            return spanCount;
        }
    };

    public WrapperAdapter(@NonNull MultiTypeAdapter adapter, RefreshHeaderLayout headerLayout, FrameLayout footerView) {
        this.adapter = adapter;
        // Keeps the wrapper's notifications in step with changes reported by the inner adapter.
        this.adapter.registerAdapterDataObserver(new WrapperAdapterDataObserver(this));
        this.spanCount = this.adapter.getColumnProduct();
        this.headerLayout = headerLayout;
        this.footerView = footerView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @NonNull
    public final BinderItemDecoration getHelper() {
        // Created on first use; later calls return the same decoration.
        if (extraViewHelper == null) {
            extraViewHelper = new BinderItemDecoration(this);
        }
        return extraViewHelper;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    public int getItemCount() {
        // Five data rows give 7: header at 0, data at 1 to 5, footer at 6.
        return adapter.getItemCount() + extraCount;
    }

    @Override
    public int getItemViewType(final int position) {
        if (isHeader(position)) {
            // Integer.MIN_VALUE and Integer.MAX_VALUE mark header and footer; inner types are
            // binder indexes starting at 0, so they do not collide.
            return Integer.MIN_VALUE;
        }
        else if (isFooter(position)) {
            return Integer.MAX_VALUE;
        }
        else {
            return adapter.getItemViewType(toDataPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case Integer.MIN_VALUE:
                // Each header holder wraps the same headerLayout instance passed to the
                // constructor.
                return new RecyclerView.ViewHolder(headerLayout) {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }
                };
            case Integer.MAX_VALUE:
                return new RecyclerView.ViewHolder(footerView) {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }
                };
            default:
                // Inner types go to the inner adapter, which also attaches the binder's click
                // listeners.
                return adapter.createItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tag is set on every row, header and footer included, so the holder can be recovered
        // from its item view.
        holder.itemView.setTag(R.id.nova_support_soda_recycler_view_tag, holder);
        if (!isHeader(position) && !isFooter(position)) {
            // Only data rows are bound, at the position shifted back by the header.
            adapter.bindItemViewHolder((ItemViewHolder) holder, toDataPosition(position));
        }
    }

    @NonNull
    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    private boolean isHeader(final int position) {
        return position == 0;
    }

    private boolean isFooter(final int position) {
        // The footer is the position right after the last data row; with no data it sits at 1.
        return position == toWrapperPosition(adapter.getItemCount());
    }

    public boolean isDataPosition(final int position) {
        return !isHeader(position) && !isFooter(position);
    }

    public boolean hasData() {
        return adapter.getItemCount() > 0;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int getFooterPosition() {
        return adapter.getItemCount() + headerCount;
    }

    public int toDataPosition(final int wrapperPosition) {
        return wrapperPosition - getHeaderCount();
    }

    public int toWrapperPosition(final int dataPosition) {
        return getHeaderCount() + dataPosition;
    }

    public int indexOfData(@NonNull final Object item) {
        final int idx = adapter.indexOfItem(item);
        // Keeps -1 for an item that is not found and shifts every other index past the header.
        return idx < 0 ? -1 : toWrapperPosition(idx);
    }

    // Recomputes the span count after binders have been registered following construction.
    public void refreshSpanCount() {
        if (adapter != null) {
            spanCount = adapter.getColumnProduct();
        }
    }


    /**
     * 桥接数据改变的数据更新
     */
    private static class WrapperAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        private WrapperAdapter mWrapperAdapter;

        WrapperAdapterDataObserver(final WrapperAdapter wrapperAdapter) {
            this.mWrapperAdapter = wrapperAdapter;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onChanged() {
            mWrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            // Every forwarded event shifts its start by the header count and keeps itemCount
            // unchanged.
            mWrapperAdapter.notifyItemRangeChanged(mWrapperAdapter.toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, @Nullable final Object payload) {
            mWrapperAdapter.notifyItemRangeChanged(mWrapperAdapter.toWrapperPosition(positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            mWrapperAdapter.notifyItemRangeInserted(mWrapperAdapter.toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            mWrapperAdapter.notifyItemRangeRemoved(mWrapperAdapter.toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            // RecyclerView.Adapter offers only single-item moves, so a move of several items falls
            // back to a full refresh.
            if (itemCount == 1) {
                mWrapperAdapter.notifyItemMoved(mWrapperAdapter.toWrapperPosition(fromPosition),
                        mWrapperAdapter.toWrapperPosition(toPosition));
            } else {
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public ViewGroup getHeaderLayout() {
        return headerLayout;
    }
}
