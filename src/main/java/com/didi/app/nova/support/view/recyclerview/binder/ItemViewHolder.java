package com.didi.app.nova.support.view.recyclerview.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of an ItemBinder; it keeps the item it shows.
 */
public class ItemViewHolder<M> extends RecyclerView.ViewHolder {

    private M item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public final M getItem() {
        return item;
    }

    public final void setItem(M item) {
        this.item = item;
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    public final Context getContext() {
        return itemView.getContext();
    }
}
