/*
 * Item binder for menu popup rows: it inflates one row layout per item and fills its text view
 * with a label from the abstract assignItemContent. It draws its divider decoration only when bit
 * 8 of the draw flags is clear.
 */
package com.didi.nova.assembly.popup.menulist;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.BaseDecoration;

@Deprecated
public abstract class PopupMenuListBinder extends ItemBinder<MenuListItem, PopupMenuListBinder.PopupMenuItemViewHolder> {

    PopupMenuListBinder(BaseDecoration decoration) {
        super(decoration);
    }

    @Override
    public PopupMenuItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it to the parent; the recycler view adds it
        // itself.
        return new PopupMenuItemViewHolder(inflater.inflate(R.layout.nova_assmebly_item_popup_menulist, parent, false));
    }

    @Override
    public void bind(PopupMenuItemViewHolder viewHolder, MenuListItem data) {
        // The wrapped item, not the MenuListItem, is passed to the label method.
        viewHolder.mText.setText(assignItemContent(data.getData()));
    }

    @Override
    public Class bindDataType() {
        // The class of data this binder is registered to handle.
        return MenuListItem.class;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int flags) {
        // Only bit 8 is looked at; when it is set nothing is drawn
        int maskedFlags = flags & 8;
        // Example: flags 12 masks to 8, so nothing is drawn; flags 5 masks to 0, and super gets 0,
        // so every other bit is dropped.
        if (maskedFlags != 8) {
            super.onDraw(canvas, parent, child, position, maskedFlags);
        }
    }

    protected abstract String assignItemContent(Object data);

    static class PopupMenuItemViewHolder extends ItemViewHolder<MenuListItem> {

        /**
         * Set once in the constructor from the row layout.
         */
        private TextView mText;

        public PopupMenuItemViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) findViewById(R.id.nova_assembly_popup_menu_item_tv);
        }
    }
}
