/*
 * Renders one function entry of the navigation drawer list as a name and an icon. create inflates
 * the row layout and caches its two views in the ViewHolder. bind fills them for each item, and
 * bindDataType tells the typed adapter that this binder handles FuncItem. Click handling is left
 * to onItemClick, which NavigationView overrides.
 */
package com.didi.soda.merchant.common.component.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity.FuncItem;

/**
 * 功能ItemBinder
 */
class NavigationListItemBinder extends ItemBinder<FuncItem, NavigationListItemBinder.ViewHolder> {

    /**
     * Scope handed to ImageLoader.with on every icon load in bind.
     */
    private PageScope mScopeContext;

    /**
     * 构造函数
     *
     * @param pageScopeContext scopeContext
     */
    NavigationListItemBinder(PageScope pageScopeContext) {
        mScopeContext = pageScopeContext;
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflating against the parent keeps its layout params. attachToRoot is false because the
        // RecyclerView attaches the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.merchant_item_nv, viewGroup, false));
    }

    @Override
    public void bind(ViewHolder viewHolder, FuncItem item) {
        viewHolder.mTvItemName.setText(item.name);
        // Loads the icon from item.icon into the cached ImageView each time a row is bound, so a
        // reused row gets the new item's icon.
        ImageLoader.with(mScopeContext).load(item.icon).into(viewHolder.mIvItemIcon);
    }

    @Override
    public Class<FuncItem> bindDataType() {
        return FuncItem.class;
    }

    static class ViewHolder extends ItemViewHolder<FuncItem> {

        private TextView mTvItemName;
        private ImageView mIvItemIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvItemName = itemView.findViewById(R.id.merchant_common_sidebar_fun_name);
            mIvItemIcon = itemView.findViewById(R.id.merchant_common_sidebar_fun_icon);
        }
    }
}
