/*
 * Hosts the dish-management page, placing a category component and a stock list component in their
 * containers and passing itself to both as their StockEditHost. Both constructors register the
 * page with Router under "stock"; the second also puts the request type into the arguments bundle
 * under "action_type_key". A title-bar icon opens a lazily built menu that routes to the recycle
 * bin or the QR scanner. The components report edit mode through updateStockListEditStatus, and
 * onHandleBack reads that flag. They also hand popups to showPopup, which attaches them inside
 * mPopupContainer.
 */
package com.didi.soda.merchant.business.dishes.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.StockEditHost;
import com.didi.soda.merchant.business.dishes.common.constant.StockMainReqType;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.main.category.StockCategoryComponent;
import com.didi.soda.merchant.business.dishes.main.list.StockListComponent;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.popwindow.MenuItem;
import com.didi.soda.merchant.common.widget.popwindow.TitleMenuPopWindow;
import com.didi.soda.router.annotation.Route;
import com.didi.soda.router.Router;

@Route
public class StockMainPage extends ScopeController implements StockEditHost {

    private static final String ITEM_MENU_NAME_RECYCLER = "回收站";
    private static final String ITEM_MENU_NAME_SCAN = "扫一扫";

    @BindView(R.id.merchant_stock_fl_cate)
    FrameLayout mTabContainer;
    @BindView(R.id.merchant_fl_list)
    FrameLayout mListContainer;
    @BindView(R.id.merchant_stock_fl_pop_container)
    FrameLayout mPopupContainer;

    /**
     * Created in setupComponents. Both setupComponents and onHandleBack use mStockListComponent.
     */
    private StockCategoryComponent mStockCategoryComponent;
    private StockListComponent mStockListComponent;
    private PopupComponent mPopupComponent;

    public StockMainPage() {
        Router.register("stock", this);
    }

    public StockMainPage(@StockMainReqType.STOCK_MAIN_REQUEST_TYPE String actionType) {
        super(new BundleBuilder(new Bundle()).putString("action_type_key", actionType).build());
        Router.register("stock", this);
    }

    /**
     * Set only by the list component through updateStockListEditStatus; while true, Back leaves
     * edit mode instead of leaving the page.
     */
    private boolean isStockListEdit;

    /**
     * Built on the first menu tap. It is dismissed on pause, and dismissed and cleared on destroy.
     */
    private TitleMenuPopWindow mTitleMenuPopWindow;

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merchant_page_stock_main, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setupComponents(View contentView) {
        mStockCategoryComponent = new StockCategoryComponent(mTabContainer);
        mStockListComponent = new StockListComponent(mListContainer);
        addComponent(mStockCategoryComponent);
        addComponent(mStockListComponent);
        mStockListComponent.setStockParam(this);
        mStockCategoryComponent.setStockParam(this);
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        ButterKnife.bind(this, contentView);
        getTitleBar().setRight(new IconAttr.Builder(R.drawable.merchant_icon_title_menu).click(v -> {
            showPopWindow(v);
        }).build());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTitleMenuPopWindow != null) {
            mTitleMenuPopWindow.dismiss();
        }
    }

    private void showPopWindow(View view) {
        initPopupWindow();
        // Shows the menu at fixed dp offsets from the tapped icon, converted to pixels for the
        // screen density.
        mTitleMenuPopWindow.show(view, DisplayUtils.dp2px(this, -83.0F), DisplayUtils.dp2px(this, -10.0F));
    }

    private void initPopupWindow() {
        if (mTitleMenuPopWindow == null) {
            // Menu clicks are matched by item text against the two constants, so a label is also
            // the item's identifier.
            mTitleMenuPopWindow = TitleMenuPopWindow.create(this).addItem(new MenuItem(ITEM_MENU_NAME_RECYCLER, R.drawable.merchant_icon_stock_spec_delete))
                    .addItem(new MenuItem(ITEM_MENU_NAME_SCAN, R.drawable.tab_icon_scan_p)).setOnMenuItemClickListener((item) -> {
                        if (item.text.equals(ITEM_MENU_NAME_RECYCLER)) {
                            Router.request().path("/stockRecycleBin").open();
                        } else if (item.text.equals(ITEM_MENU_NAME_SCAN)) {
                            Router.request().path("/scanQrCode").open();
                        }
                    });
        }
    }

    @Override
    public boolean onHandleBack() {
        // Returning true consumes Back after switching the list out of edit mode. Otherwise the
        // keyboard is hidden and false lets the normal Back handling go ahead.
        if (isStockListEdit) {
            mStockListComponent.setEditMode(false);
            return true;
        } else {
            // Casts the base context to Activity, so this page has to run in an Activity context.
            KeyboardUtil.hideKeyboardInView((Activity) getBaseContext(), mTabContainer);
        }
        return false;
    }

    @Override
    public void showPopup(PopupComponent component) {
        // Only one popup is kept: a previous one is removed before the new one is added and
        // expanded.
        if (mPopupComponent != null) {
            removeComponent(mPopupComponent);
        }
        mPopupComponent = component;
        addComponent(component);
        mPopupComponent.expand();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }

    @Override
    public void updateStockListEditStatus(boolean isEdit) {
        isStockListEdit = isEdit;
    }

    @Override
    public void setSpecialPriceStockItem(StockItem item) {
        // Sends the item to provideSpecialPriceSkuInfo, which is empty here, so only a subclass
        // override does anything with it.
        provideSpecialPriceSkuInfo(item);
    }

    protected void provideSpecialPriceSkuInfo(StockItem item) {
    }

    @Override
    protected String overrideTitle() {
        return "菜品管理";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTitleMenuPopWindow != null) {
            mTitleMenuPopWindow.dismiss();
            mTitleMenuPopWindow = null;
        }
        // Releases the image loader after the menu has been dismissed.
        ImageLoader.release();
    }
}
