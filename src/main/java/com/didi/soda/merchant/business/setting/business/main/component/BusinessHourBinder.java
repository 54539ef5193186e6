/*
 * Binds one business-hour segment to a list row. create inflates the row layout and the ViewHolder
 * looks up its four text views once. bind then fills text and visibility from a
 * Contract.BusinessHourItem and sends edit and delete clicks, with that item's begin and end, to
 * the abstract listener callbacks. The subclass registered by BusinessHourView supplies those
 * callbacks.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

abstract class BusinessHourBinder extends ItemBinder<Contract.BusinessHourItem, BusinessHourBinder.ViewHolder> implements
        Contract.BusinessHourOperateListener {

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself; passing
        // parent still gives the row its layout params.
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_business_hour, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, Contract.BusinessHourItem item) {
        // Delete is hidden when item.isSingle is true, so such a row offers only edit; the notice
        // text is hidden when the notice is null or empty.
        holder.mDeleteBusinessHourTv.setVisibility(item.isSingle ? View.GONE : View.VISIBLE);
        holder.mBizTimeNotice.setVisibility(TextUtils.isEmpty(item.notice) ? View.GONE : View.VISIBLE);
        holder.mBusinessHourTv.setText(item.mBusinessHour);
        holder.mBizTimeNotice.setText(item.notice);
        // Holders are recycled across items, so listeners are reset on every bind; each lambda
        // captures the current item, so a click reports that item's mBegin and mEnd.
        holder.mEditBusinessHourTv.setOnClickListener(view ->
            onEditBusinessHour(item.mBegin, item.mEnd)
        );
        holder.mDeleteBusinessHourTv.setOnClickListener(view ->
            onDeleteBusinessHour(item.mBegin, item.mEnd)
        );
    }

    @Override
    public Class<Contract.BusinessHourItem> bindDataType() {
        return Contract.BusinessHourItem.class;
    }

    class ViewHolder extends ItemViewHolder<Contract.BusinessHourItem> {

        private TextView mBusinessHourTv;

        private TextView mEditBusinessHourTv;

        private TextView mDeleteBusinessHourTv;

        private TextView mBizTimeNotice;

        public ViewHolder(View itemView) {
            super(itemView);
            mBusinessHourTv = (TextView) findViewById(R.id.tv_business_hour);
            mEditBusinessHourTv = (TextView) findViewById(R.id.tv_edit_business_hour);
            mDeleteBusinessHourTv = (TextView) findViewById(R.id.tv_delete_business_hour);
            mBizTimeNotice = (TextView) findViewById(R.id.tv_business_notice);
        }
    }
}
