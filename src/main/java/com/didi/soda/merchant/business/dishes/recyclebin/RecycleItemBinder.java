/*
 * Binds RecycleItem rows of the recycle bin list into merchant_item_stock_list views. create
 * inflates the layout into a RecycleBinViewHolder, and bind fills in the icon, name, price and
 * monthly-sales text and attaches click listeners to the two buttons. The listeners go through the
 * lambda$bind methods to the abstract onRecoverClickListener and onDeleteClickListener, so a
 * concrete subclass decides what recover and delete do.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.image.FitType;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity.RecycleItem;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.CommonWhiteButton;

abstract class RecycleItemBinder extends ItemBinder<RecycleItem, RecycleItemBinder.RecycleBinViewHolder> {
    /**
     * Passed to ImageLoader.with for every icon load.
     */
    private PageScope mScopeContext;

    /**
     * Looks up the row's views once per inflated view, so bind does no lookups.
     */
    static final class RecycleBinViewHolder extends ItemViewHolder<RecycleItem> {
        private ImageView mStockIcon;
        private TextView  mStockName;
        private TextView  mMonthSold;
        private TextView  mStockPrice;
        private CommonWhiteButton mDelete;
        private CommonWhiteButton mRecover;

        RecycleBinViewHolder(View view) {
            super(view);
            this.mStockIcon = (ImageView) view.findViewById(R.id.merchant_iv_sku);
            this.mStockName = (TextView) view.findViewById(R.id.merchant_tv_sku_name);
            this.mMonthSold = (TextView) view.findViewById(R.id.merchant_tv_sku_month_sold);
            this.mStockPrice = (TextView) view.findViewById(R.id.merchant_tv_sku_price);
            // Delete uses the right button id and recover uses the left one.
            this.mDelete = (CommonWhiteButton) view.findViewById(R.id.merchant_btn_sku_right);
            this.mRecover = (CommonWhiteButton) view.findViewById(R.id.merchant_btn_sku_left);
        }
    }

    /**
     * Called with the clicked button view and the item that row showed at its last bind.
     */
    abstract void onDeleteClickListener(View view, RecycleItem recycleItem);

    abstract void onRecoverClickListener(View view, RecycleItem recycleItem);

    RecycleItemBinder(PageScope pageScope, ItemDecorator container) {
        super(container);
        this.mScopeContext = pageScope;
    }

    @Override
    public RecycleBinViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the list, not the inflater, adds the row to its parent.
        return new RecycleBinViewHolder(layoutInflater.inflate(R.layout.merchant_item_stock_list, viewGroup, false));
    }

    @Override
    public void bind(RecycleBinViewHolder recycleBinViewHolder, RecycleItem recycleItem) {
        // With an empty headImg no load is started, and the icon shows the placeholder.
        if (!TextUtils.isEmpty(recycleItem.headImg)) {
            ImageLoader.with(this.mScopeContext).load(FitType.FIT_4_3, recycleItem.headImg).placeholder(R.drawable.merchant_place_holder_img_normal).error(R.drawable.merchant_place_holder_img_normal).build().into(recycleBinViewHolder.mStockIcon);
        } else {
            recycleBinViewHolder.mStockIcon.setImageResource(R.drawable.merchant_place_holder_img_normal);
        }
        recycleBinViewHolder.mDelete.setText("删除");
        recycleBinViewHolder.mRecover.setText("恢复");
        recycleBinViewHolder.mStockName.setText(recycleItem.itemName);
        recycleBinViewHolder.mStockPrice.setText(MoneyUtils.formatYuan(recycleItem.price));
        // For example, monthSold = 12 yields 月售12.
        recycleBinViewHolder.mMonthSold.setText(String.format("月售%d", new Object[]{Integer.valueOf(recycleItem.monthSold)}));
        // Each bind replaces the previous listeners, so a recycled holder reports the item it now
        // shows.
        recycleBinViewHolder.mRecover.setOnClickListener(new RecycleItemBinder$$Lambda$0(this, recycleItem));
        recycleBinViewHolder.mDelete.setOnClickListener(new RecycleItemBinder$$Lambda$1(this, recycleItem));
    }

    final void lambda$bind$0$RecycleItemBinder(RecycleItem recycleItem, View view) {
        onRecoverClickListener(view, recycleItem);
    }

    final void lambda$bind$1$RecycleItemBinder(RecycleItem recycleItem, View view) {
        onDeleteClickListener(view, recycleItem);
    }

    @Override
    public Class<RecycleItem> bindDataType() {
        return RecycleItem.class;
    }
}
