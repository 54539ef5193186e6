/*
 * Binds each ShopPhoneItem to a row that shows the number, hides the delete button for a lone
 * number, and forwards taps on edit or delete to the PhoneOperateListener methods, which a
 * concrete subclass must supply.
 */
package com.didi.soda.merchant.business.setting.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

abstract class PhoneManagerBinder extends ItemBinder<Contract.ShopPhoneItem,
        PhoneManagerBinder.ViewHolder> implements Contract.PhoneOperateListener {

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates merchant_item_business_hour; the ViewHolder expects that layout to hold its
        // three text views under the ids it looks up.
        View view = layoutInflater.inflate(R.layout.merchant_item_business_hour, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public Class<Contract.ShopPhoneItem> bindDataType() {
        return Contract.ShopPhoneItem.class;
    }

    @Override
    public void bind(ViewHolder holder, Contract.ShopPhoneItem phoneItemModel) {
        holder.mBusinessHourTv.setText(phoneItemModel.shopPhone);
        holder.mDeleteBusinessHourTv.setVisibility(phoneItemModel.isSingle ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind so a recycled holder reports the number of the
        // item it now shows, not that of an earlier one.
        holder.mEditBusinessHourTv.setOnClickListener(v -> onEditPhone(phoneItemModel.shopPhone));
        holder.mDeleteBusinessHourTv.setOnClickListener(v -> onDeletePhone(phoneItemModel.shopPhone));
    }

    class ViewHolder extends ItemViewHolder<Contract.ShopPhoneItem> {
        private TextView mBusinessHourTv;
        private TextView mEditBusinessHourTv;
        private TextView mDeleteBusinessHourTv;

        public ViewHolder(View itemView) {
            super(itemView);

            mBusinessHourTv = (TextView) findViewById(R.id.tv_business_hour);
            mEditBusinessHourTv = (TextView) findViewById(R.id.tv_edit_business_hour);
            mDeleteBusinessHourTv = (TextView) findViewById(R.id.tv_delete_business_hour);
        }
    }
}
