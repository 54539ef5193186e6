/*
 * Binds each ShopFunctionsEntity.FuncItem to a row inflated from merchant_item_nv, showing the
 * item's name and loading its icon through ImageLoader scoped to the context given at
 * construction. The ViewHolder looks up both child views once, when the row is created, so bind
 * only sets content. NavigationView handles item clicks by overriding onItemClick in an anonymous
 * subclass.
 */
package com.didi.soda.merchant.component.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.entities.ShopFunctionsEntity;

class NavigationListItemBinder extends ItemBinder<ShopFunctionsEntity.FuncItem, NavigationListItemBinder.ViewHolder> {

    /**
     * Scope handed to ImageLoader.with on every bind; it is fixed for the binder's lifetime.
     */
    private ScopeContext mScopeContext;

    NavigationListItemBinder(ScopeContext scopeContext) {
        mScopeContext = scopeContext;
    }

    @Override
    public Class<ShopFunctionsEntity.FuncItem> bindDataType() {
        return ShopFunctionsEntity.FuncItem.class;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the layout's own layout params apply.
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_nv, parent, false));
    }

    @Override
    public void bind(ViewHolder viewHolder, ShopFunctionsEntity.FuncItem item) {
        viewHolder.mTvItemName.setText(item.name);
        ImageLoader.with(mScopeContext).load(item.icon).into(viewHolder.mIvItemIcon);
    }

    /**
     * Caches the name text and icon views found in the inflated row, so bind does no view lookups.
     */
    static class ViewHolder extends ItemViewHolder<ShopFunctionsEntity.FuncItem> {

        private TextView mTvItemName;

        private ImageView mIvItemIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvItemName = (TextView) itemView.findViewById(R.id.merchant_common_sidebar_fun_name);
            mIvItemIcon = (ImageView) itemView.findViewById(R.id.merchant_common_sidebar_fun_icon);
        }

    }
}
