/*
 * Shows each shop entry of the shops list as one text row, and when the row is tapped switches the
 * merchant's current contractor and shop and opens the orders page as the new root. create
 * inflates the row layout into a ContentViewHolder, bind copies the item's content text into it,
 * and onItemClick hands the tap to handleContentClick, each override forwarding to a public method
 * of its own. bindDataType declares ContentItem as the data this binder handles.
 */
package com.didi.soda.merchant.component.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.deps.BinderDeps;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.shop.Contract.ContentItem;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.router.Router;

class ContentItemBinder extends ItemBinder<ContentItem, ContentItemBinder.ContentViewHolder>{

    public ContentItemBinder(BinderDeps dependency) {
        super(dependency);
    }

    public ContentViewHolder createContentViewHolder(LayoutInflater inflater, ViewGroup parent){
        View itemView=inflater.inflate(R.layout.merchant_item_shops_content,parent,false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void bind(ContentViewHolder holder, ContentItem data) {
        bindContentItem(holder,data);
    }

    public void bindContentItem(ContentViewHolder holder,ContentItem data){
        holder.mTextView.setText(data.content);
    }

    @Override
    public ContentViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createContentViewHolder(inflater,parent);
    }

    @Override
    public void onItemClick(View view, ContentItem data) {
        handleContentClick(view,data);
    }

    /**
     * The shop is switched in MerchantRepo first and only then is the "main/orders" route opened
     * with resetRoot set to true; contractor and shop both come from the tapped item.
     */
    public void handleContentClick(View view, ContentItem data){
        RepoManager.get(MerchantRepo.class).switchShop(data.contractor, data.shop);
        Router.getInstance().path("main/orders").putBoolean("resetRoot", true).open();
    }

    @Override
    public Class<ContentItem> bindDataType() {
        return ContentItem.class;
    }

    static class ContentViewHolder extends ItemViewHolder<ContentItem>{
        /**
         * Field initializers run after the ItemViewHolder constructor has received the inflated
         * view, so the lookup here sees the row's children.
         */
        private TextView mTextView = findViewById(R.id.tv_shops_content);
        public ContentViewHolder(View view){
            super(view);
        }
    }
}
