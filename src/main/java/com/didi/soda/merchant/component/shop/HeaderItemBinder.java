/*
 * Shows a HeaderItem of the shops list as one inflated row whose text view carries the item's
 * title. create and bind delegate to createHeaderViewHolder and bindHeaderItem, and bindDataType
 * declares HeaderItem as the data type the adapter routes here.
 */
package com.didi.soda.merchant.component.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.shop.Contract.HeaderItem;

class HeaderItemBinder extends ItemBinder<HeaderItem, HeaderItemBinder.HeaderViewHolder>{

    @Override
    public void bind(HeaderViewHolder holder, HeaderItem data) {
        bindHeaderItem(holder,data);
    }

    @Override
    public HeaderViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderViewHolder(inflater,parent);
    }

    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent){
        // Passing false keeps the row detached for now so the list can attach it itself, while
        // parent still supplies the layout parameters for the inflated root.
        View itemView=inflater.inflate(R.layout.merchant_item_shops_header,parent,false);
        return new HeaderViewHolder(itemView);
    }

    public void bindHeaderItem(HeaderViewHolder holder,HeaderItem data){
        holder.mTextView.setText(data.title);
    }

    @Override
    public Class<HeaderItem> bindDataType() {
        return HeaderItem.class;
    }

    static class HeaderViewHolder extends ItemViewHolder<HeaderItem>{
        private TextView mTextView;
        public HeaderViewHolder(View view){
            super(view);
            // The text view is looked up once per holder, so binding a recycled row only has to
            // set new text.
            mTextView = (TextView) view.findViewById(R.id.tv_shops_header);
        }
    }
}
