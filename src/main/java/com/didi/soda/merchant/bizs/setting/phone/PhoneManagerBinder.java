/*
 * Renders each ShopPhoneItem in the business-hour row layout, reusing that row's text, edit and
 * delete views for a phone number. Edit and delete taps become onEditPhone and onDeletePhone
 * calls, which a concrete subclass must implement. The delete action is hidden when the item is
 * the only phone, leaving only edit.
 */
package com.didi.soda.merchant.bizs.setting.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

/**
 * 门店电话列表 Binder
 * 复用营业时间条目样式
 */
abstract class PhoneManagerBinder extends ItemBinder<Contract.ShopPhoneItem, PhoneManagerBinder.ViewHolder>
        implements Contract.PhoneOperateListener {

    PhoneManagerBinder() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup viewGroup) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_business_hour, viewGroup, false));
    }

    @Override
    public void bind(ViewHolder viewHolder, Contract.ShopPhoneItem shopPhoneItem) {
        viewHolder.mBusinessHourTv.setText(shopPhoneItem.shopPhone);
        viewHolder.mDeleteBusinessHourTv.setVisibility(shopPhoneItem.isSingle ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, replacing those left from the item a recycled
        // holder showed before. A tap therefore always reports the phone currently displayed.
        viewHolder.mEditBusinessHourTv.setOnClickListener(v -> {
            onEditPhone(shopPhoneItem.shopPhone);
        });
        viewHolder.mDeleteBusinessHourTv.setOnClickListener(v -> {
            onDeletePhone(shopPhoneItem.shopPhone);
        });
    }

    @Override
    public Class<Contract.ShopPhoneItem> bindDataType() {
        return Contract.ShopPhoneItem.class;
    }

    class ViewHolder extends ItemViewHolder<Contract.ShopPhoneItem> {

        /**
         * Field initialisers run after super(itemView) returns, so these three lookups run once
         * per holder, on the item view passed in.
         */
        private TextView mBusinessHourTv = (TextView) findViewById(R.id.tv_business_hour);

        private TextView mEditBusinessHourTv = (TextView) findViewById(R.id.tv_edit_business_hour);

        private TextView mDeleteBusinessHourTv = (TextView) findViewById(R.id.tv_delete_business_hour);

        public ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
