/*
 * Abstract list binder that inflates one stock-row layout per RecycleItem and fills it with the
 * item's image, name, price and monthly sales. Each bind attaches new click listeners to the row's
 * two buttons, and those listeners hold the current item, so a reused view reports the item it was
 * last bound to. Clicks go through two final methods into the abstract onRecoverClickListener and
 * onDeleteClickListener, which subclasses implement. The ScopeContext given at construction is
 * handed to ImageLoader for every image load.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.entities.RecycleListEntity.RecycleItem;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.CommonWhiteButton;

abstract class RecycleItemBinder extends ItemBinder<RecycleItem, RecycleItemBinder.RecycleBinViewHolder> {
    private Context mContext;
    /**
     * Passed to ImageLoader.with on each bind that has an image URL.
     */
    private ScopeContext mScopeContext;

    /**
     * Looks up the row's child views once when the holder is created, so bind reuses them. Going
     * by the ids, mDelete is the right button and mRecover the left one.
     */
    static final class RecycleBinViewHolder extends ItemViewHolder<RecycleItem> {
        private ImageView mStockIcon;
        private TextView mStockName;
        private TextView mMonthSold;
        private TextView mStockPrice;
        private CommonWhiteButton mDelete;
        private CommonWhiteButton mRecover;

        RecycleBinViewHolder(View itemView) {
            super(itemView);
            this.mStockIcon = (ImageView) itemView.findViewById(R.id.merchant_iv_sku);
            this.mStockName = (TextView) itemView.findViewById(R.id.merchant_tv_sku_name);
            this.mMonthSold = (TextView) itemView.findViewById(R.id.merchant_tv_sku_month_sold);
            this.mStockPrice = (TextView) itemView.findViewById(R.id.merchant_tv_sku_price);
            this.mDelete = (CommonWhiteButton) itemView.findViewById(R.id.merchant_btn_sku_right);
            this.mRecover = (CommonWhiteButton) itemView.findViewById(R.id.merchant_btn_sku_left);
        }
    }

    /**
     * Called with the clicked button view and the item that row was last bound to; the subclass
     * decides what deleting means.
     */
    abstract void onDeleteClickListener(View view, RecycleItem recycleItem);

    /**
     * Called with the clicked button view and the item that row was last bound to; the subclass
     * decides what recovering means.
     */
    abstract void onRecoverClickListener(View view, RecycleItem recycleItem);

    RecycleItemBinder(Context context, ScopeContext scope) {
        this.mContext = context;
        this.mScopeContext = scope;
    }

    @Override
    public RecycleBinViewHolder create(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attachToRoot leaves adding the row view to the list container itself.
        return new RecycleBinViewHolder(inflater.inflate(R.layout.merchant_item_stock_list, container, false));
    }

    @Override
    public void bind(RecycleBinViewHolder holder, RecycleItem data) {
        // When headImg is null or empty, no load is started and the icon view shows the placeholder.
        if (!TextUtils.isEmpty(data.headImg)) {
            // Fits the image to a 4:3 frame, and shows the same placeholder drawable while loading
            // and on error.
            ImageLoader.with(this.mScopeContext).load(FitType.FIT_4_3, data.headImg).placeholder(R.drawable.merchant_place_holder_img_normal).error(R.drawable.merchant_place_holder_img_normal).build().into(holder.mStockIcon);
        } else {
            // Setting the placeholder explicitly keeps a reused row from still showing the
            // previous item's image.
            holder.mStockIcon.setImageResource(R.drawable.merchant_place_holder_img_normal);
        }
        holder.mDelete.setText("删除");
        holder.mRecover.setText("恢复");
        holder.mStockName.setText(data.itemName);
        holder.mStockPrice.setText(PriceFormatter.formatPrice(data.price));
        // monthSold is filled into %d; for example, 12 becomes 月售12.
        holder.mMonthSold.setText(String.format("月售%d", new Object[]{Integer.valueOf(data.monthSold)}));
        // Listeners are replaced on every bind, so each one holds this data and not the item of an
        // earlier row.
        holder.mRecover.setOnClickListener(new RecycleItemBinder$$Lambda$0(this, data));
        holder.mDelete.setOnClickListener(new RecycleItemBinder$$Lambda$1(this, data));
    }

    /**
     * Target of the recover button's listener; it reorders the arguments to match the view-first
     * abstract signature.
     */
    final void _lambda$bind$0$RecycleItemBinder(RecycleItem recycleItem, View view) {
        onRecoverClickListener(view, recycleItem);
    }

    /**
     * Target of the delete button's listener; it reorders the arguments to match the view-first
     * abstract signature.
     */
    final void _lambda$bind$1$RecycleItemBinder(RecycleItem recycleItem, View view) {
        onDeleteClickListener(view, recycleItem);
    }

    @Override
    public Class<RecycleItem> bindDataType() {
        return RecycleItem.class;
    }
}
