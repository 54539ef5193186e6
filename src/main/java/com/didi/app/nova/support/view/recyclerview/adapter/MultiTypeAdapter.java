/*
 * Shows an ordered list of data sections (BaseDataList) as one flat RecyclerView list, with each
 * row drawn by a registered ItemBinder. The row count is the sum of the section sizes.
 * DataListUtil maps a flat position over the sections to its item, its section, its index inside
 * that section or its binder. A row's view type is its binder's index in binders, so
 * createItemViewHolder can look that binder back up, build the holder and attach its click
 * listeners. bindItemViewHolder then stores the item on the holder and lets the binder fill the
 * row.
 */
package com.didi.app.nova.support.view.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;
import com.didi.app.nova.support.view.recyclerview.util.DataListUtil;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * Sections in display order; their sizes, summed, give getItemCount.
     */
    private List<BaseDataList> dataList = new ArrayList<>();
    /**
     * Registration order fixes the view types: a binder's index here is the type getItemViewType
     * returns and createItemViewHolder reads back.
     */
    private List<ItemBinder> binders = new ArrayList<>();

    public MultiTypeAdapter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindItemViewHolder((ItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public final ItemViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is an index into binders, as produced by getItemViewType.
        final ItemBinder binder = binders.get(viewType);
        final ItemViewHolder holder = binder.create(LayoutInflater.from(parent.getContext()), parent);
        // Clicks on a row go to its binder with the item the row shows at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder.onItemClick(v, holder.getItem());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The binder's return value is passed through, so the binder decides whether the
                // long click is consumed.
                return binder.onItemLongClick(v, holder.getItem());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    public final void bindItemViewHolder(@NonNull final ItemViewHolder viewHolder, final int position) {
        final ItemBinder binder = binders.get(viewHolder.getItemViewType());
        final Object item = getItem(position);
        // The item is stored on the holder before the binder runs, so the listeners attached in
        // createItemViewHolder report the item bound most recently.
        viewHolder.setItem(item);
        binder.bindViewHolder(viewHolder, item);
    }

    @Override
    public final int getItemCount() {
        // Sums the section sizes: sections of 3 and 5 items give 8 rows.
        int count = 0;
        for (final BaseDataList dataItem : dataList) {
            count += dataItem.size();
        }
        return count;
    }

    @Override
    public final int getItemViewType(final int position) {
        final ItemBinder binder = getBinder(position);
        if (binder != null) {
            return binders.indexOf(binder);
        }
        // With no binder for the position, the platform default type is returned.
        return super.getItemViewType(position);
    }

    public final void addDataItem(final BaseDataList dataItem) {
        dataList.add(dataItem);
        // Each add ends in a full data-set notification; no finer-grained event is sent.
        notifyDataSetChanged();
    }

    public final void addDataItem(final BaseDataList... dataItems) {
        for (final BaseDataList dataItem : dataItems) {
            dataList.add(dataItem);
        }
        // One notification covers the whole batch rather than one per section.
        notifyDataSetChanged();
    }

    public final void addData(final BaseDataList dataItem) {
        addDataItem(dataItem);
    }

    /**
     * Makes the list the adapter's only section.
     */
    public final void setListData(final BaseDataList dataItem) {
        // Clearing first lets the single notification sent by addDataItem cover both the removal
        // and the addition.
        dataList.clear();
        addDataItem(dataItem);
    }

    public final void setDataList(final BaseDataList dataItem) {
        setListData(dataItem);
    }

    public final void addDataList(final List<BaseDataList> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public final void appendDataList(final List<BaseDataList> datas) {
        // Unlike addDataList, this sends no notification, so the RecyclerView learns of the new
        // sections only at the next one.
        dataList.addAll(datas);
    }

    public final void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public final void registerBinder(final ItemBinder binder) {
        addBinder(binder);
    }

    public final void addBinder(final ItemBinder binder) {
        // Binders already present, as judged by equals, are skipped, so each binder keeps a single
        // view type.
        if (!binders.contains(binder)) {
            binders.add(binder);
        }
    }

    /**
     * Multiplies every binder's column count to give a grid span count that each of those counts
     * divides: binders with 2 and 3 columns give 6. With no binders the result is 1.
     */
    int getColumnProduct() {
        int result = 1;
        for (final ItemBinder binder : binders) {
            result = result * binder.getColumnCount();
        }
        return result;
    }

    public void swapItems(int baseFirst, int baseSecond) {

        // Negative positions are ignored.
        if (baseFirst < 0 || baseSecond < 0) {
            return;
        }

        final BaseDataList first = getRawItem(baseFirst);
        final BaseDataList second = getRawItem(baseSecond);

        final int firstIndex = getDataIndex(baseFirst);
        final int secondIndex = getDataIndex(baseSecond);

        // Items are swapped only when both positions lie in the same section, using their indexes
        // within it; this method sends no notification.
        if (first.equals(second)) {
            first.swap(firstIndex, secondIndex);
        }

    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(final int position) {
        return (T) DataListUtil.getItem(dataList, position);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRawItem(final int position) {
        return (T) DataListUtil.getDataList(dataList, position);
    }

    public ItemBinder getBinder(final int position) {
        return DataListUtil.getBinder(dataList, binders, position);
    }

    public int getDataIndex(final int position) {
        return DataListUtil.getIndexInDataList(dataList, position);
    }

    public int indexOfItem(final Object item) {
        return DataListUtil.indexOf(dataList, item);
    }

    public final void notifyDataItemRangeChanged(final BaseDataList dataItem, final int positionStart, final int itemCount, final Object payload) {
        // positionStart is relative to dataItem and is converted to a flat adapter position before
        // notifying; itemCount passes through unchanged.
        notifyItemRangeChanged(DataListUtil.getAdapterPosition(dataList, dataItem, positionStart), itemCount, payload);
    }

    public final void moveDataItem(final BaseDataList dataItem, final int fromPosition, final int toPosition) {
        // Only the move event is sent; the items inside dataItem are not moved here.
        notifyItemMoved(DataListUtil.getAdapterPosition(dataList, dataItem, fromPosition), DataListUtil.getAdapterPosition(dataList, dataItem, toPosition));
    }

    public final void insertDataItemRange(final BaseDataList dataItem, final int positionStart, final int itemCount) {
        notifyItemRangeInserted(DataListUtil.getAdapterPosition(dataList, dataItem, positionStart), itemCount);
    }

    public final void removeDataItemRange(final BaseDataList dataItem, final int positionStart, final int itemCount) {
        notifyItemRangeRemoved(DataListUtil.getAdapterPosition(dataList, dataItem, positionStart), itemCount);
    }
}
