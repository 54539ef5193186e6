/*
 * Shows sold-out goods grouped by category, with a tab component of categories and a list
 * component in one container. On creation the page enters its loading state and requests the
 * sold-out list. A successful response is flattened into list rows and category headers, both
 * components are filled, and the content is shown. A failure shows the error state, whose retry
 * starts the same load again. The two components are also each handed the other's item source.
 */
package com.didi.soda.merchant.bizs.order.soldout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.soldout.list.SoldOutManageListComponent;
import com.didi.soda.merchant.component.soldout.list.model.SoldOutHeaderItem;
import com.didi.soda.merchant.component.soldout.tab.SoldOutManageTabComponent;
import com.didi.soda.merchant.model.entities.SoldOutListEntity;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:售罄管理相关 page
 */
@SkeletonPage
@Route
public class SoldOutManagePage extends Page {

    {
        // Registers this instance with the router under its route path.
        Router.register("main/soldOut", this);
    }

    private LinearLayout contentView;
    private PageLoadingView loadingView;
    private SoldOutManageTabComponent tabComponent;
    private SoldOutManageListComponent listComponent;
    /**
     * Flattened rows for the list: one header per category, followed by that category's items.
     */
    List<Object> listItems = new ArrayList<>();
    /**
     * The same header objects as in listItems, one per category, used for the tabs.
     */
    List<SoldOutHeaderItem> categoryItems = new ArrayList<>();

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.merchant_page_sold_out, viewGroup, false);
        contentView = (LinearLayout) rootView.findViewById(R.id.sold_out_content);
        loadingView = (PageLoadingView)rootView.findViewById(R.id.sold_out_page_loading);
        return rootView;
    }

    @Override
    protected void setupComponents() {
        // Both components are added to the same content container, the tab component first.
        tabComponent = new SoldOutManageTabComponent(contentView);
        addComponent(tabComponent);

        listComponent = new SoldOutManageListComponent(contentView);
        addComponent(listComponent);
    }

    @Override
    protected void onCreate(View rootView) {
        super.onCreate(rootView);
        // The retry listener is cleared again in onDestroy.
        loadingView.setRetryListener(() -> retry());
        showLoading();
        loadSoldOutList();

        // The tab component gets the list's observed items, and the list binds to the tab's
        // source. This wiring runs after the load has been started.
        tabComponent.setItemSource(listComponent.observeItems());
        listComponent.bindItemsSource(tabComponent.getItemSource());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the lambda that refers back to this page.
        loadingView.setRetryListener(null);
    }

    private void loadSoldOutList(){
        RepoManager.getRepo(StockControlRepo.class).loadSoldOutList(getScopeContext(), new
                        StockControlRepo.StockRpcRequestFlow<SoldOutListEntity>(){
                            @Override
                            public void afterRequest(SoldOutListEntity entity) {
                                // Both lists are cleared first, so a retry does not append to rows
                                // from an earlier load. Example: categories A with items a1, a2
                                // and B with b1 give listItems A, a1, a2, B, b1 and categoryItems
                                // A, B.
                                listItems.clear();
                                categoryItems.clear();
                                for(SoldOutListEntity.SoldOutItem item: entity.soldOutItems){
                                    SoldOutHeaderItem headerItem = new SoldOutHeaderItem();
                                    headerItem.categoryName = item.cateName;
                                    listItems.add(headerItem);
                                    categoryItems.add(headerItem);
                                    listItems.addAll(item.items);
                                }
                                listComponent.setSoldOutItems(listItems);
                                tabComponent.showItems(categoryItems);
                                showContent();
                            }
                        }, () -> showError());
    }

    /**
     * Returns to the loading state and repeats the request; it is invoked from the loading view's
     * retry listener.
     */
    final void retry() {
        showLoading();
        loadSoldOutList();
    }

    /**
     * Each of the three state methods sets the loading view's state code and shows or hides the
     * content container together with it.
     */
    void showContent() {
        loadingView.setState(0);
        ViewUtils.show(contentView);
    }

    void showLoading() {
        loadingView.setState(1);
        ViewUtils.hide(contentView);
    }

    void showError() {
        loadingView.setState(2);
        ViewUtils.hide(contentView);
    }
}
