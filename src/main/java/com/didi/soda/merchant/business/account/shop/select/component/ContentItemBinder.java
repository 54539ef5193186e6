/*
 * Renders each shop row of the shop list and handles taps on it. The adapter gets a
 * ContentViewHolder from the row layout, and bind writes the shop label. A click switches the
 * repository's current contractor and shop, then opens the orders route with resetRoot set. The
 * decoration given to the constructor is passed to the base binder.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.router.Router;

class ContentItemBinder extends ItemBinder {

    public ContentItemBinder(ItemDecorator itemDecoration) {
        super(itemDecoration);
    }

    static class ContentViewHolder extends ItemViewHolder<Contract.ContentItem> {

        /**
         * Resolved in a field initializer, which Java runs after super(itemView) completes and
         * before the constructor body.
         */
        private TextView mTextView = (TextView) findViewById(R.id.tv_shops_content);

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void bind(ItemViewHolder holder, Object data) {
        // The casts assume the adapter routes only ContentItem data here, as declared by
        // bindDataType.
        bindContentItem((ContentViewHolder) holder, (Contract.ContentItem) data);
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createContentViewHolder(inflater, parent);
    }

    @Override
    public void onItemClick(View itemView, Object data) {
        selectShop(itemView, (Contract.ContentItem) data);
    }

    public ContentViewHolder createContentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merchant_item_shops_content, parent, false);
        return new ContentViewHolder(view);
    }

    public void bindContentItem(ContentViewHolder holder, Contract.ContentItem item) {
        holder.mTextView.setText(item.content);
    }

    @Override
    public Class<Contract.ContentItem> bindDataType() {
        return Contract.ContentItem.class;
    }

    public void selectShop(View itemView, Contract.ContentItem item) {
        // Switches the stored selection first, then navigates. isCurrent is not consulted, so
        // tapping the shop that is already selected still switches and navigates.
        RepoAccess.getRepo(MerchantRepo.class).switchShop(item.contractor, item.shop);
        Router.request()
                .path("/orders")
                .putBoolean("resetRoot", true)
                .open();
    }


}
