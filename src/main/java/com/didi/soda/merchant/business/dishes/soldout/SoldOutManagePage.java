/*
 * Shows a store's sold-out dishes in a list, with a category tab bar above it. On create, the page
 * shows the loading view and requests the list. On success, the callback flattens the categories
 * into one list of title rows and dish rows, passes that list to the list component and the title
 * rows to the tab component, then reveals the content. On failure, it switches to the error state.
 * The tab and list components are cross-wired through RxJava Flowables, so a selection made in
 * either one reaches the other. Retrying from the loading view repeats the load, starting again
 * from the loading state.
 */
package com.didi.soda.merchant.business.dishes.soldout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.constant.StockCategoryHelper;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.dishes.soldout.list.SoldOutManageListComponent;
import com.didi.soda.merchant.business.dishes.soldout.tab.SoldOutManageTabComponent;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.router.annotation.Route;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.List;

@Route
public class SoldOutManagePage extends ScopeController
{
    private PageLoadingView loadingView;
    private LinearLayout contentLayout;

    /**
     * Rebuilt on each successful load; holds title rows and dish rows in display order.
     */
    List<Object>          items      = new ArrayList<>();
    /**
     * Holds only the title rows, in the same order; they are the same instances that were placed
     * in items.
     */
    List<DishesTitleItem> categories = new ArrayList<>();

    private SoldOutManageTabComponent  tabComponent;
    private SoldOutManageListComponent listComponent;

    public SoldOutManagePage()
    {
        Router.register("soldOut", this);
    }

    @Override
    protected String overrideTitle()
    {
        return "售罄管理";
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent)
    {
        View pageView = inflater.inflate(R.layout.merchant_page_sold_out, parent, false);
        contentLayout = pageView.findViewById(R.id.sold_out_content);
        loadingView = pageView.findViewById(R.id.sold_out_page_loading);
        return pageView;
    }

    @Override
    public void setupComponents(View view)
    {
        tabComponent = new SoldOutManageTabComponent(contentLayout);
        addComponent(tabComponent);
        listComponent = new SoldOutManageListComponent(contentLayout);
        addComponent(listComponent);
    }

    @Override
    public void onCreate(View view)
    {
        super.onCreate(view);

        // The retry listener is cleared again in onDestroy.
        loadingView.setRetryListener(this::retry);
        showLoading();
        loadSoldOutList();

        // Uses both components, so it relies on setupComponents having assigned them; the two
        // calls wire each component to listen to the other's stream.
        tabComponent.bindSelection(listComponent.getCategoryStream());
        listComponent.setCategoryStream(tabComponent.getSelectionStream());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        loadingView.setRetryListener(null);
    }

    private void loadSoldOutList()
    {
        RepoAccess.getRepo(StockControlRepo.class).loadSoldOutList(getScopeContext(), new StockControlRepo.StockRpcRequestFlow<SoldOutListEntity>()
                {
                    @Override
                    public void afterRequest(SoldOutListEntity result)
                    {
                        // Clearing first keeps a retried load from appending to the previous
                        // result.
                        items.clear();
                        categories.clear();
                        for (SoldOutListEntity.SoldOutItem item : result.soldOutItems)
                        {
                            // Each category yields one title row followed by its dishes; for
                            // category A with two dishes and category B with one, items becomes
                            // [A, a1, a2, B, b1] and categories becomes [A, B].
                            DishesTitleItem titleItem = new DishesTitleItem();
                            titleItem.title = item.cateName;
                            items.add(titleItem);
                            categories.add(titleItem);
                            items.addAll(item.items);
                        }
                        // The field is replaced by the list the helper returns, not changed in
                        // place, so showItems receives that returned list.
                        items = StockCategoryHelper.removeExceptionalItems(items);
                        listComponent.showItems(items);
                        tabComponent.setTabs(categories);
                        showContent();
                    }
                },
                () -> showError());
    }

    /**
     * Each show method pairs a loading-view state code with the content visibility, and the
     * content is visible only here.
     */
    void showContent()
    {
        loadingView.showState(0);
        ViewUtils.show(contentLayout);
    }

    void showLoading()
    {
        loadingView.showState(1);
        ViewUtils.hide(contentLayout);
    }

    void showError()
    {
        loadingView.showState(2);
        ViewUtils.hide(contentLayout);
    }

    /**
     * Called from the loading view's retry listener; it returns to the loading state before
     * requesting again.
     */
    final void retry()
    {
        showLoading();
        loadSoldOutList();
    }
}
