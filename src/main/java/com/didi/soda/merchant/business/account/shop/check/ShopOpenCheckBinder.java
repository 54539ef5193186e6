/*
 * Renders each shop-opening check entry as a data-binding row with its text and status label.
 * Entries of the confirm type appear finished: disabled, not clickable, icons hidden and the
 * status in green. All others are clickable, show their arrow and status icon with the status in
 * red, and open the entry's link through the router when tapped. create and bind only forward to
 * the public createViewHolder and bindItem.
 */
package com.didi.soda.merchant.business.account.shop.check;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.CheckItemEntry;
import com.didi.soda.merchant.databinding.ItemShopOpenCheckBinding;
import com.didi.soda.router.Router;

public class ShopOpenCheckBinder extends ItemBinder<CheckItemEntry, ShopOpenCheckBinder.ViewHolder> {


    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The cast relies on the layout's generated binding class being ItemShopOpenCheckBinding.
        return new ViewHolder((ItemShopOpenCheckBinding) DataBindingUtil.inflate(inflater, R.layout.merchant_item_shop_open_check, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, CheckItemEntry item) {
        bindItem(holder, item);
    }

    public void bindItem(ViewHolder holder, final CheckItemEntry entry) {
        // A null holder or entry skips binding entirely, so the row keeps showing whatever it held
        // before.
        if (holder == null || entry == null) {
            return;
        }
        holder.binding.tvContent.setText(entry.text);
        holder.binding.tvStatus.setText(entry.button);
        // Both branches set enabled state, listener, icon visibility and text color, since a
        // recycled holder may still carry the other branch's settings.
        if (entry.isTypeConfirm()) {
            holder.binding.rootLayout.setEnabled(false);
            // Clearing the listener matters: a holder last bound to an open entry would otherwise
            // still navigate when tapped.
            holder.binding.rootLayout.setOnClickListener(null);
            holder.binding.ivArrow.setVisibility(View.GONE);
            holder.binding.ivStatus.setVisibility(View.GONE);
            holder.binding.tvStatus.setTextColor(ContextCompat.getColor(holder.binding.tvStatus.getContext(), R.color.merchant_color_green));
        } else {
            holder.binding.rootLayout.setEnabled(true);
            holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRoute(entry, view);
                }
            });
            holder.binding.ivArrow.setVisibility(View.VISIBLE);
            holder.binding.ivStatus.setVisibility(View.VISIBLE);
            holder.binding.tvStatus.setTextColor(ContextCompat.getColor(holder.binding.tvStatus.getContext(), R.color.merchant_color_red));
        }
    }

    /**
     * The view argument is not used; navigation depends only on the entry's link.
     */
    static final void openRoute(CheckItemEntry entry, View view) {
        Router.request().path(entry.link).open();
    }

    @Override
    public Class<CheckItemEntry> bindDataType() {
        return CheckItemEntry.class;
    }

    public static class ViewHolder extends ItemViewHolder<CheckItemEntry> {
        public ItemShopOpenCheckBinding binding;

        public ViewHolder(ItemShopOpenCheckBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
