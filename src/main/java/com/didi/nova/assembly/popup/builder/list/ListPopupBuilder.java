/*
 * Builds a popup whose body is a recycler list placed above the inherited buttons. setBinder and
 * setItems only store the list setup. onCreateContent creates the list, registers the binder,
 * loads the items into a DiffListData and then hands that data, the binder and this builder to the
 * callback. selectedItem is only stored here, for callers to read and write.
 */
package com.didi.nova.assembly.popup.builder.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.nova.assembly.popup.view.PopupContentHost;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

import java.util.List;

/**
 * 传入ItemBinder和ItemBinder的绑定函数，使ListPopup得到一个完整列表。
 */
public class ListPopupBuilder<DataType> extends PopupConfirm<ListPopupBuilder<DataType>> {

    private com.didi.app.nova.support.view.recyclerview.binder.ItemBinder binder;
    private ItemBindCallback itemBinder;
    private List<Item<DataType>> items;

    @Override
    public void onCreateContent(Context context, PopupContentHost contentHost) {
        SodaRecyclerView recyclerView = new SodaRecyclerView(context);
        // A height of 0 with a weight of 1 makes the list take the space left over in a
        // LinearLayout host, which keeps the buttons visible.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        contentHost.addView(recyclerView, layoutParams);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        SodaGridLayoutManager linearLayoutManager = new SodaGridLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (binder != null) {
            adapter.registerBinder(binder);
        }
        // Every row lives in this one DiffListData entry added to the adapter.
        DiffListData diffListData = new DiffListData<Object>(adapter);
        adapter.addDataItem(diffListData);

        // A null or empty list leaves the data untouched, so the callback can supply the rows
        // instead.
        if (items != null && items.isEmpty() == false) {
            diffListData.setItems(items);
        }

        // The callback runs last, after the binder and items are in place. The binder it receives
        // may be null.
        if (itemBinder != null) {
            itemBinder.bind(diffListData, binder, this);
        }
    }

    /**
     * The binder and the callback are typed together here, so the callback gets the same binder
     * type it was paired with.
     */
    public <T extends com.didi.app.nova.support.view.recyclerview.binder.ItemBinder> ListPopupBuilder<DataType> setBinder(T binder, ItemBindCallback<T, DataType> itemBinder) {
        this.binder = binder;
        this.itemBinder = itemBinder;
        return this;
    }

    public ListPopupBuilder<DataType> setItems(List<Item<DataType>> items) {
        this.items = items;
        return this;
    }

    private Item<DataType> selectedItem;

    public void setSelectedItem(Item<DataType> item) {
        this.selectedItem = item;
    }

    public Item<DataType> getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public ListPopupBuilder<DataType> getThis() {
        return this;
    }
}
