/*
 * Renders the String items of the recycler list as a single summary text row. bindDataType returns
 * String.class, so String items go to this binder while ShopUserItem rows go to ShopUserBinder.
 */
package com.didi.soda.merchant.component.account.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

class PermissionSummaryBinder extends ItemBinder<String, PermissionSummaryBinder.ViewHolder> {

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the recycler view adds the row view itself.
        View contentView = inflater.inflate(R.layout.merchant_item_permissions_summary, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void bind(ViewHolder viewHolder, String summary) {
        viewHolder.mPermissionManagementSummaryTv.setText(summary);
    }

    @Override
    public Class<String> bindDataType() {
        return String.class;
    }

    class ViewHolder extends ItemViewHolder<String> {
        private TextView mPermissionManagementSummaryTv;

        public ViewHolder(View view) {
            super(view);
            // The text view is looked up once per holder and reused on every bind.
            mPermissionManagementSummaryTv = (TextView) findViewById(R.id.tv_permissions_management_summary);
        }
    }
}
