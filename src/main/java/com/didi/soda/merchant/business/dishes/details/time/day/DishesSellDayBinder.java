/*
 * Binds each DishesSellDayModel to a row with a day label and a checkbox. Ticking the box writes
 * straight back into that model's checked flag.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

public class DishesSellDayBinder extends ItemBinder {

    static final class DishesSellDayViewHolder extends ItemViewHolder<Contract.DishesSellDayModel> {

        /**
         * Field initializers run right after the super constructor returns, so these lookups
         * happen once per holder.
         */
        TextView mTVSellDay = (TextView) findViewById(R.id.tv_sell_day);
        CheckBox mCBSellDay = (CheckBox) findViewById(R.id.cb_sell_day);

        public DishesSellDayViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Class<Contract.DishesSellDayModel> bindDataType() {
        return Contract.DishesSellDayModel.class;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object data) {
        bindItem((DishesSellDayViewHolder) viewHolder, (Contract.DishesSellDayModel) data);
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public DishesSellDayViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DishesSellDayViewHolder(inflater.inflate(R.layout.merchant_item_sell_day, parent, false));
    }

    public void bindItem(DishesSellDayViewHolder viewHolder, Contract.DishesSellDayModel itemData) {
        viewHolder.mTVSellDay.setText(itemData.day);
        // Holders are recycled, so the listener is cleared before setChecked. Otherwise setting
        // the new row's state would fire the previous row's listener and overwrite that model's
        // flag.
        viewHolder.mCBSellDay.setOnCheckedChangeListener(null);
        viewHolder.mCBSellDay.setChecked(itemData.checked);
        // The new listener writes only to this row's model.
        viewHolder.mCBSellDay.setOnCheckedChangeListener((compoundButton, checked) -> itemData.checked = checked);
    }
}
