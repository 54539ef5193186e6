/*
 * Binds popup-menu Item entries into list rows that show the item's name and a check image visible
 * only when the item is selected. The generic create and bind entry points cast to the typed
 * ViewHolder and Item, then hand off to inflateViewHolder and bindItem. Row clicks go through
 * onItemClick to whatever listener setListener stored.
 */
package com.didi.soda.merchant.common.component.popup.menu.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.soda.merchant.R;

public class PopupMenuSelectionBinder<DataType> extends ItemBinder {

    private MenuSelectionListener<DataType> listener;

    static class ViewHolder extends ItemViewHolder<Item> {
        ImageView mCheck;
        TextView mSelectedItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mCheck = (ImageView) findViewById(R.id.merchant_multi_select_cb_multi);
            mSelectedItem = (TextView) findViewById(R.id.merchant_multi_select_tv_ms);
        }
    }

    public interface MenuSelectionListener<DataType> {
        void onItemClicked(Item<DataType> item);
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent (false), so the list adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_popup_menu_single_selection, parent, false));
    }

    @Override
    public void bind(ItemViewHolder holder, Object item) {
        bindItem((ViewHolder) holder, (Item) item);
    }

    public void bindItem(ViewHolder holder, Item item) {
        // The click listener is set again on every bind so that a recycled holder reports the item
        // it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        // INVISIBLE rather than GONE keeps the check's space, so names line up whether or not a
        // row is selected.
        holder.mCheck.setVisibility(item.selected?View.VISIBLE:View.INVISIBLE);
        holder.mSelectedItem.setText(item.name);
    }

    final void onItemClick(Item item, View view) {
        // Clicks made before setListener, or with a null listener, are dropped.
        if (listener != null) {
            listener.onItemClicked(item);
        }
    }
    
    @Override
    public Class<Item> bindDataType() {
        return Item.class;
    }

    public void setListener(MenuSelectionListener<DataType> listener) {
        this.listener = listener;
    }

}
