/*
 * Hosts the stock management page, which places a category component in the tab container and a
 * stock list component in the list container and hands itself to both as their callback target.
 * The components report their edit mode through the two update methods, and onHandleBack reads
 * those flags so a back press first leaves edit mode before leaving the page. Popups requested by
 * the components go through showPopup, which keeps at most one PopupComponent attached at a time.
 * A title-bar menu button lazily builds a pop window that leads to the "main/stockRecycleBin"
 * route; the window is dismissed on pause and released on destroy.
 */
package com.didi.soda.merchant.bizs.stock.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.BasePage;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockCategoryData;
import com.didi.soda.merchant.component.stock.main.category.StockCategoryComponent;
import com.didi.soda.merchant.component.stock.main.list.StockListComponent;
import com.didi.soda.merchant.model.StockItem;
import com.didi.soda.merchant.support.KeyboardUtils;
import com.didi.soda.merchant.widget.popwindow.TitleMenuItem;
import com.didi.soda.merchant.widget.popwindow.TitleMenuPopWindow;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

/**
 * 分类商品管理入口
 */
@Route(interceptor = StockMainInterceptor.class)
public class StockMainPage extends BasePage implements StockCategoryData {
    /**
     * Created in setupComponents and null before it; onHandleBack dereferences it only while
     * isCategoriesEdit is true.
     */
    private StockCategoryComponent mStockCategoryComponent;
    private StockListComponent mStockListComponent;

    /**
     * Set only by updateCategoriesEditStatus; onHandleBack checks it before isStockListEdit, so
     * when both are true one back press closes only the category edit mode.
     */
    private boolean isCategoriesEdit;
    private boolean isStockListEdit;

    /**
     * Assigned by StockMainPage_ViewBinding from merchant_stock_fl_cate; setupComponents passes it
     * to the category component and onHandleBack uses it as the view for hiding the keyboard.
     */
    @BindView
    FrameLayout mTabContainer;
    @BindView
    FrameLayout mListContainer;
    /**
     * Handed out through getPopupContainer.
     */
    @BindView
    FrameLayout mPopupContainer;


    /**
     * The popup currently attached as a component; showPopup removes it before attaching a
     * replacement.
     */
    private PopupComponent mPopupComponent;

    /**
     * Built on the first menu tap by initPopupWindow and nulled in onDestroy, so the checks in
     * onPause and onDestroy must tolerate null.
     */
    private TitleMenuPopWindow mTitleMenuPopWindow;

    public StockMainPage() {
        super();
        Router.register("main/stock", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Stores actionType in a new bundle under "action_type_key" and delegates to the Bundle
     * constructor.
     */
    public StockMainPage(@StockMainReqType.STOCK_MAIN_REQUEST_TYPE String actionType) {
        this(new BundleBuilder(new Bundle())
                .putString("action_type_key", actionType)
                .build());
        Router.register("main/stock", this);
    }

    public StockMainPage(Bundle bundle) {
        super(bundle);
        Router.register("main/stock", this);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only provides layout params.
        return inflater.inflate(R.layout.merchant_page_stock_main, container, false);
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        // Each component is built on its bound container, so the view binding must have filled the
        // containers before this runs.
        mStockCategoryComponent = new StockCategoryComponent(mTabContainer);
        mStockListComponent = new StockListComponent(mListContainer);
        addComponent(mStockCategoryComponent);
        addComponent(mStockListComponent);

        // Both components get this page as their callback target; the overrides below are the
        // page's side of that link.
        mStockListComponent.setStockController(this);
        mStockCategoryComponent.setCategoryData(this);

    }

    @Override
    protected void onCreate(View rootView) {
        super.onCreate(rootView);
        // The menu icon's click handler receives the clicked view, which showPopWindow uses as the
        // anchor.
        getTitleBar().setRight(new IconAttr.Builder(R.drawable.merchant_icon_title_menu)
                .click(this::showPopWindow).build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The window exists only after the menu has been opened once, hence the null check.
        if (null != mTitleMenuPopWindow) {
            mTitleMenuPopWindow.dismiss();
        }
    }

    private void showPopWindow(View rootView) {
        initPopupWindow();
        // The offsets are in dp and converted to pixels; on a density of 2.0 they become -166 px
        // horizontally and -20 px vertically.
        mTitleMenuPopWindow.show(rootView, DisplayUtils.dip2px(this, -83.0F), DisplayUtils.dip2px(this, -10.0F));
    }

    private void initPopupWindow() {
        // Built once and reused on later taps.
        if (null == mTitleMenuPopWindow) {
            // The menu has a single item, so any item click opens the recycle bin route.
            mTitleMenuPopWindow = TitleMenuPopWindow.create(this)
                    .addItem(new TitleMenuItem("\u56de\u6536\u7ad9", R.drawable.merchant_icon_stock_spec_delete))
                    .setOnMenuItemClickListener(titleMenuItem -> Router.getInstance().path("main/stockRecycleBin").open());
        }
    }

    @Override
    protected String getTitle() {
        return "\u83dc\u54c1\u7ba1\u7406";
    }

    @Override
    protected boolean onHandleBack() {
        // True consumes the back press; false lets the default back handling run.
        boolean handle = false;
        if (isCategoriesEdit) {
            mStockCategoryComponent.setEditMode(false);
            handle = true;
        } else if (isStockListEdit) {
            mStockListComponent.setEditMode(false);
            handle = true;
        } else {
            // Casts the base context to Activity, so the page must be hosted by an Activity for
            // this to succeed.
            KeyboardUtils.hideKeyboard((Activity) getBaseContext(), mTabContainer);
            handle = false;
        }

        return handle;
    }

    @Override
    public void showPopup(PopupComponent popupComponent) {
        // Removing the old popup first keeps a single popup component attached.
        if (mPopupComponent != null) {
            removeComponent(mPopupComponent);
        }
        mPopupComponent = popupComponent;
        addComponent(mPopupComponent);
        mPopupComponent.show();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }

    @Override
    public void updateCategoriesEditStatus(boolean editStatus) {
        isCategoriesEdit = editStatus;
    }

    @Override
    public void updateStockListEditStatus(boolean editStatus) {
        isStockListEdit = editStatus;
    }

    @Override
    public void setSpecialPriceStockItem(StockItem stockItem) {
        // Forwards to provideSpecialPriceSkuInfo, which does nothing here and is left for
        // subclasses to override.
        provideSpecialPriceSkuInfo(stockItem);
    }

    /**
     * 选择特价完成
     */
    protected void provideSpecialPriceSkuInfo(StockItem stockItem) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the window releases its reference to the destroyed page.
        if (null != mTitleMenuPopWindow) {
            mTitleMenuPopWindow.dismiss();
            mTitleMenuPopWindow = null;
        }
    }
}
