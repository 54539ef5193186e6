/*
 * Renders PopupMenuItem rows for a single-choice popup menu and reports taps. The list framework
 * calls create, which inflates the single-selection layout into a ViewHolder, and then bind, which
 * casts its arguments and delegates to bindItemView. bindItemView shows the check icon only for
 * selected items and wires a click listener that reaches the registered MenuSelectionListener
 * through notifyItemClicked. The listener is the only mutable state; it is read when a click
 * happens rather than at bind time, so it can be set before or after rows are bound.
 */
package com.didi.soda.merchant.component.popup.menu.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.menu.PopupMenuItem;
import com.didi.soda.merchant.R;

public class PopupMenuSelectionBinder<DataType> extends ItemBinder {
    /**
     * Null until setSelectionListener is called; until then, taps are ignored.
     */
    private MenuSelectionListener<DataType> listener;

    public PopupMenuSelectionBinder() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    static class ViewHolder extends ItemViewHolder<PopupMenuItem> {
        ImageView mCheck;
        TextView mSelectedItem;

        public ViewHolder(View view) {
            super(view);
            this.mCheck = (ImageView) findViewById(R.id.merchant_multi_select_cb_multi);
            this.mSelectedItem = (TextView) findViewById(R.id.merchant_multi_select_tv_ms);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public interface MenuSelectionListener<DataType> {
        void onItemClicked(PopupMenuItem<DataType> popupMenuItem);
    }

    @Override
    public void bind(ItemViewHolder itemViewHolder, Object item) {
        // Relies on the framework pairing this binder with its own ViewHolder and with
        // PopupMenuItem data, as bindDataType declares.
        bindItemView((ViewHolder) itemViewHolder, (PopupMenuItem) item);
    }

    @Override
    public ItemViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.merchant_item_popup_menu_single_selection, viewGroup, false));
    }

    public void bindItemView(ViewHolder viewHolder, final PopupMenuItem item) {
        // Each bind replaces the row's previous listener, so a recycled row reports the item it
        // now shows rather than an earlier one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenuSelectionBinder.this.notifyItemClicked(item, v);
            }
        });
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
        viewHolder.mCheck.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.mSelectedItem.setText(item.title);
    }

    /**
     * The clicked view is not forwarded; the listener receives only the item.
     */
    final void notifyItemClicked(PopupMenuItem item, View view) {
        if (this.listener != null) {
            this.listener.onItemClicked(item);
        }
    }

    @Override
    public Class<PopupMenuItem> bindDataType() {
        // The type parameter is not reflected here; the framework matches on the raw PopupMenuItem
        // class.
        return PopupMenuItem.class;
    }

    public void setSelectionListener(MenuSelectionListener<DataType> menuSelectionListener) {
        this.listener = menuSelectionListener;
    }
}
