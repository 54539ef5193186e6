/*
 * Drawer view that shows the current shop's logo and name, a grid of function entries and a
 * switch-shop control. onCreate binds the annotated fields through ButterKnife and then builds the
 * list, so the adapter exists before the presenter pushes data through bindNvData. Clicks on
 * entries, the shop info and the switch control open routes through Router. Only the stock entry
 * is handed back to the presenter.
 */
package com.didi.soda.merchant.common.component.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.adapter.TypedListAdapter;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity.FuncItem;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.widget.SpannableTextView;
import com.didi.soda.merchant.common.widget.transform.CircleCropTransformation;
import com.didi.soda.router.Router;

import java.util.List;

class NavigationView extends NavigationContract.AbsView {

    @BindView(R.id.merchant_nv_order)
    android.support.design.widget.NavigationView mNv;
    @BindView(R.id.merchant_rv_common_sidebar_funcs)
    SodaRecyclerView mDrawerRv;

    @BindView(R.id.merchant_tv_switch_shop)
    TextView mSwitchShop;

    @BindView(R.id.merchant_iv_switch_arrow)
    ImageView mSwitchShopArrow;

    @BindView(R.id.merchant_iv_switch_line)
    View mSwitchShopLine;

    @BindView(R.id.merchant_iv_shopIcon)
    ImageView mShopIcon;

    @BindView(R.id.merchant_tv_shopName)
    SpannableTextView mShopName;

    private TypedListAdapter<FuncItem, NavigationListItemBinder> adapter;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup container) {
        // With attachToRoot true, the layout is added to container directly, and the call returns
        // container rather than the layout's own root.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.merchant_page_order_navigation, container, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding must come before setupDrawer, which uses mDrawerRv; before binding, the
        // annotated fields are null.
        ButterKnife.bind(this, getView());
        setupDrawer();
    }

    private void setupDrawer() {
        mDrawerRv.setLayoutManager(new SodaGridLayoutManager(getContext()));
        adapter = new TypedListAdapter<FuncItem, NavigationListItemBinder>();
        // The anonymous subclass lets item clicks reach this view's presenter and navigate. Every
        // click is tracked with the item's name before routing.
        NavigationListItemBinder itemBinder = new NavigationListItemBinder(getScopeContext()) {
            @Override
            public void onItemClick(View itemView, FuncItem item) {
                MerchantEventTracker.create("soda_b_x_panel_sidebar_ck").addParam("sidebar", item.name).track();
                // The stock entry is matched by comparing the whole URL exactly and is handed to
                // the presenter instead of being opened directly. Every other entry is opened
                // through navigate.
                if ("sodamerchant://router.example/stock".equals(item.url)) {
                    getPresenter().getStockNavigation();
                } else {
                    navigate(item.url);
                }
            }
        };
        adapter.registerBinder(itemBinder);
        mDrawerRv.setAdapter(adapter);
    }

    @Override
    void setShopInfo(Shop shop) {
        mShopName.setSpannableText(shop.getShopName(), "");
        // The logo is cropped to a circle. The two drawables cover the loading state and the
        // default image.
        ImageLoader.with(getScopeContext()).load(shop.getLogo())
                .defaultImage(R.drawable.merchant_icon_sidebar_default)
                .placeholder(R.drawable.merchant_place_holder_img_normal)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                .into(mShopIcon);
    }

    @Override
    void bindNvData(List<FuncItem> items) {
        // Replaces the adapter's list. The adapter is created in setupDrawer, so this must not be
        // called before onCreate has run.
        adapter.setData(items);
    }

    @Override
    void setSwitchShopEnable(boolean enable) {
        // The switch text, arrow and divider line are always shown or hidden together.
        if (enable) {
            ViewUtils.show(mSwitchShop);
            ViewUtils.show(mSwitchShopArrow);
            ViewUtils.show(mSwitchShopLine);
        } else {
            ViewUtils.hide(mSwitchShop);
            ViewUtils.hide(mSwitchShopArrow);
            ViewUtils.hide(mSwitchShopLine);
        }
    }

    @Override
    void navigate(String url) {
        Router.request().path(url).open();
    }

    @OnClick(R.id.merchant_tv_switch_shop)
    void onSwitchShop() {
        Router.request().path("/shops").open();
    }

    @OnClick({R.id.merchant_iv_shopIcon, R.id.merchant_tv_shopName})
    void onClickShopInfo() {
        // The logo and the name share this handler and are tracked under one fixed label rather
        // than an item name.
        MerchantEventTracker.create("soda_b_x_panel_sidebar_ck").addParam("sidebar", "商户LOGO").track();
        Router.request().path("/shopInfo").open();
    }
}
