/*
 * Renders each sell-hour entry in the list as a begin-end label with edit and delete buttons.
 * Handling of those clicks is left to subclasses; DishesSellTimeView supplies them as an anonymous
 * class. bindDataType ties this binder to SellHourEntity items in the recycler.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;

abstract class DishesSellHourBinder extends ItemBinder<SellTimeEntity.SellHourEntity, DishesSellHourBinder.DishesSellHourViewHolder> {

    @Override
    public DishesSellHourViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new DishesSellHourViewHolder(inflater.inflate(R.layout.merchant_item_sell_hour, parent, false));
    }

    @Override
    public void bind(DishesSellHourViewHolder holder, final SellTimeEntity.SellHourEntity itemData) {
        // An end time at or before the begin time is shown as crossing midnight, with "次日" before
        // the end. For example, 22:00 to 02:00 shows as 22:00-次日02:00, and equal times also get
        // the marker.
        long beginLong = TimeFormatUtils.parseTime(itemData.begin);
        long endLong = TimeFormatUtils.parseTime(itemData.end);
        holder.mTVSellHour.setText(itemData.begin + "-" + (endLong <= beginLong ? "次日" : "") + itemData.end);
        // Listeners are set again on every bind because holders are reused across rows. Each
        // lambda captures this row's entity, so a recycled holder never acts on a stale item.
        holder.mTVEditSellHour.setOnClickListener(view -> onEditHourClick(itemData));
        holder.mTVDeleteSellHour.setOnClickListener(view -> onDeleteHourClick(itemData));
    }

    @Override
    public Class<SellTimeEntity.SellHourEntity> bindDataType() {
        return SellTimeEntity.SellHourEntity.class;
    }

    abstract void onEditHourClick(SellTimeEntity.SellHourEntity itemData);

    abstract void onDeleteHourClick(SellTimeEntity.SellHourEntity itemData);

    /**
     * Looks up the three text views once when the holder is created, so bind only sets their text
     * and listeners.
     */
    static final class DishesSellHourViewHolder extends ItemViewHolder<SellTimeEntity.SellHourEntity> {

        TextView mTVSellHour;
        TextView mTVEditSellHour;
        TextView mTVDeleteSellHour;

        DishesSellHourViewHolder(View itemView) {
            super(itemView);
            mTVSellHour = (TextView) findViewById(R.id.tv_sell_hour);
            mTVEditSellHour = (TextView) findViewById(R.id.tv_edit_sell_hour);
            mTVDeleteSellHour = (TextView) findViewById(R.id.tv_delete_sell_hour);
        }
    }
}
