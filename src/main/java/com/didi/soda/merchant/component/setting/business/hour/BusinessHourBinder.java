/*
 * List item binder for one business-hour range. It inflates the item layout and fills in the range
 * text and an optional notice. It hides the delete action when the item is marked single. Edit and
 * delete clicks pass the item's begin and end strings to the abstract BusinessHourOperateListener
 * methods, which a subclass must supply.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

abstract class BusinessHourBinder extends ItemBinder<Contract.BusinessHourItem, BusinessHourBinder.ViewHolder>
        implements Contract.BusinessHourOperateListener {
    BusinessHourBinder() {
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.merchant_item_business_hour, viewGroup, false));
    }

    @Override
    public void bind(ViewHolder viewHolder, Contract.BusinessHourItem businessHourItem) {
        int i;
        TextView deleteView = viewHolder.mDeleteBusinessHourTv;
        // A single item gets no delete action, so that row's range cannot be deleted from the
        // list.
        if (businessHourItem.isSingle) {
            i = View.GONE;
        } else {
            i = View.VISIBLE;
        }
        deleteView.setVisibility(i);
        // The notice line shows only for a non-empty notice; null and empty both hide it.
        viewHolder.mBizTimeNotice.setVisibility(TextUtils.isEmpty(businessHourItem.notice) ? View.GONE : View.VISIBLE);
        viewHolder.mBusinessHourTv.setText(businessHourItem.mBusinessHour);
        viewHolder.mBizTimeNotice.setText(businessHourItem.notice);
        // Listeners are set again on every bind, so a recycled holder reports the begin and end of
        // the item it now shows, not of an earlier one.
        viewHolder.mEditBusinessHourTv.setOnClickListener(
                view -> onEditBusinessHour(businessHourItem.mBegin, businessHourItem.mEnd));
        viewHolder.mDeleteBusinessHourTv.setOnClickListener(
                view -> onDeleteBusinessHour(businessHourItem.mBegin, businessHourItem.mEnd));
    }

    @Override
    public Class<Contract.BusinessHourItem> bindDataType() {
        return Contract.BusinessHourItem.class;
    }

    /**
     * Child views are looked up once, when the holder is built, and reused on every bind.
     */
    class ViewHolder extends ItemViewHolder<Contract.BusinessHourItem> {
        private TextView mBizTimeNotice = ((TextView) findViewById(R.id.tv_business_notice));
        private TextView mBusinessHourTv = ((TextView) findViewById(R.id.tv_business_hour));
        private TextView mDeleteBusinessHourTv = ((TextView) findViewById(R.id.tv_delete_business_hour));
        private TextView mEditBusinessHourTv = ((TextView) findViewById(R.id.tv_edit_business_hour));

        public ViewHolder(View view) {
            super(view);
        }
    }
}
