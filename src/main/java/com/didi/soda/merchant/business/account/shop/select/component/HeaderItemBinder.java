/*
 * Renders the contractor header rows of the shop list. The adapter calls create to inflate the
 * header layout into a HeaderViewHolder, which finds its TextView once. bind casts the holder and
 * the data to their concrete types and writes the contractor title; only the title reaches the
 * row. Unlike the content binder, it takes no decoration and handles no clicks.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

class HeaderItemBinder extends ItemBinder {


    static class HeaderViewHolder extends ItemViewHolder<Contract.HeaderItem> {

        private TextView mTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_shops_header);
        }
    }

    @Override
    public void bind(ItemViewHolder holder, Object data) {
        // The casts rely on the adapter sending only HeaderItem data, matching bindDataType.
        bindHeaderItem((HeaderViewHolder) holder, (Contract.HeaderItem) data);
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderViewHolder(inflater, parent);
    }

    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merchant_item_shops_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderItem(HeaderViewHolder holder, Contract.HeaderItem item) {
        holder.mTextView.setText(item.title);
    }

    @Override
    public Class<Contract.HeaderItem> bindDataType() {
        return Contract.HeaderItem.class;
    }
}
