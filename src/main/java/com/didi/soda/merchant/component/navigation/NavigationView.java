/*
 * Drawer view for the navigation page: it shows the shop's logo and name, lists shop function
 * items in a grid and turns taps into Router openings. NavigationView_ViewBinding fills the
 * @BindView fields, and setupDrawerList runs in onCreate. bindNvData uses the adapter created
 * there, so calling it before onCreate would hit a null adapter. Every item tap is logged to
 * Analytics first; the stock item is then routed through the presenter, while every other item
 * opens its own url.
 */
package com.didi.soda.merchant.component.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.adapter.BinderAdapter;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.model.entities.ShopFunctionsEntity;
import com.didi.soda.merchant.support.Analytics;
import com.didi.soda.merchant.widget.ShapeImageView;
import com.didi.soda.merchant.widget.SpannableTextView;
import com.didi.soda.router.Router;

import java.util.List;

class NavigationView extends NavigationContract.AbsView {

    @BindView(R.id.merchant_nv_order)
    android.support.design.widget.NavigationView mNv;

    @BindView(R.id.merchant_rv_common_sidebar_funcs)
    SodaRecyclerView mDrawerRv;

    @BindView(R.id.merchant_order_navigation_header)
    View mSwitchShop;

    @BindView(R.id.merchant_iv_shopIcon)
    ShapeImageView mShopIcon;

    @BindView(R.id.merchant_tv_shopName)
    SpannableTextView mShopName;

    /**
     * Created in setupDrawerList and stays null until onCreate runs.
     */
    private BinderAdapter<ShopFunctionsEntity.FuncItem, NavigationListItemBinder> mDrawerAdapter;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        // With attachToRoot true, the layout is added to parent here and inflate returns parent
        // itself, not the layout's root. The inflater comes from parent's context; the passed-in
        // inflater is not used.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_page_order_navigation, parent, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupDrawerList();
    }

    private void setupDrawerList() {
        mDrawerRv.setLayoutManager(new SodaGridLayoutManager(getContext()));
        mDrawerAdapter = new BinderAdapter<ShopFunctionsEntity.FuncItem, NavigationListItemBinder>();
        // Anonymous subclass so the click handler can reach this view's presenter and navigate
        // method.
        NavigationListItemBinder navigationListItemBinder = new NavigationListItemBinder(getScopeContext()){
            @Override
            public void onItemClick(View view, ShopFunctionsEntity.FuncItem item) {
                // Logs the tap with the item's name before either branch runs, so stock taps are
                // counted too.
                Analytics.Builder("soda_b_x_panel_sidebar_ck").addParam("sidebar", item.name).build();
                // With the constant on the left, a null url takes the else branch instead of
                // throwing NullPointerException. Only an exact match of this url goes to the
                // presenter.
                if ("soda://merchant.com/main/stock".equals(item.url)) {
                    //库存管理
                    NavigationView.this.getPresenter().getStockNavigation();
                } else {
                    NavigationView.this.navigate(item.url);
                }
            }
        };
        mDrawerAdapter.registerBinder(navigationListItemBinder);
        mDrawerRv.setAdapter(mDrawerAdapter);
    }

    @Override
    void setShopInfo(Shop shop) {
        // shop must be non-null, since its getters are called directly.
        mShopName.setSpanText(shop.getShopName(), "");
        // Shows the sidebar default icon while the logo loads, and the generic placeholder image
        // if the load fails.
        ImageLoader.with(getScopeContext())
                .load(shop.getLogo())
                .placeholder(R.drawable.merchant_icon_sidebar_default)
                .error(R.drawable.merchant_place_holder_img_normal)
                .into(mShopIcon);
    }

    @Override
    void bindNvData(List<ShopFunctionsEntity.FuncItem> navigationEntities) {
        // Replaces the adapter's whole data set with the given list; it needs setupDrawerList to
        // have run first.
        mDrawerAdapter.setData(navigationEntities);
    }

    @Override
    void setSwitchShopEnable(boolean enable) {
        // Toggles the header that carries the onSwitchShop click, so hiding it removes the way to
        // open the shop list.
        if (enable) {
            ViewUtils.show(mSwitchShop);
        } else {
            ViewUtils.hide(mSwitchShop);
        }
    }

    @Override
    void navigate(String path) {
        // Opens the path exactly as given, with no check here; item taps pass their url straight
        // through.
        Router.getInstance().path(path).open();
    }

    @OnClick(R.id.merchant_order_navigation_header)
    void onSwitchShop() {
        Router.getInstance().path("main/shops").open();
    }

    @OnClick(R.id.merchant_ll_common_sidebar_shop_info)
    void onClickShopInfo() {
        Analytics.Builder("soda_b_x_panel_sidebar_ck").addParam("sidebar", "商户LOGO").build();
        Router.getInstance().path("main/shopInfo").open();
    }
}
