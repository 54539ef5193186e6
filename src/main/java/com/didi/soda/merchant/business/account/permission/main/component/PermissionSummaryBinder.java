/*
 * Renders String items in the recycler as a single summary row. The adapter matches this binder to
 * String data through bindDataType, create inflates the summary layout into a ViewHolder, and bind
 * writes the string into that holder's text view.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

class PermissionSummaryBinder extends ItemBinder<String, PermissionSummaryBinder.ViewHolder> {

    @Override
    public Class<String> bindDataType() {
        return String.class;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void bind(ViewHolder viewHolder, String data) {
        bindSummary(viewHolder, data);
    }


    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the recycler adds the row to its parent itself.
        return new PermissionSummaryBinder.ViewHolder(inflater.inflate(R.layout.merchant_item_permissions_summary, parent, false));
    }

    public void bindSummary(ViewHolder holder, String data) {
        holder.mPermissionManagementSummaryTv.setText(data);
    }

    class ViewHolder extends ItemViewHolder<String> {
        private TextView mPermissionManagementSummaryTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused on every bind, so bindSummary
            // only has to set the text.
            mPermissionManagementSummaryTv = (TextView) findViewById(R.id.tv_permissions_management_summary);
        }
    }
}
