/*
 * Drives the stock item list screen. It subscribes to the repository's item list and loading
 * state, passes them to StockListView, and turns view events into repository save requests for
 * sorting, deleting and changing an item's sale status. stockItems is the working copy: each
 * repository update replaces it, a drag reorders it, and a successful sort or delete writes it
 * back to the repository. Status changes go through currentItem and toastMessage, which are set
 * before each request and read by its callbacks, and end by reloading the selected category.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import android.text.TextUtils;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.constant.StockCategoryHelper;
import com.didi.soda.merchant.business.dishes.common.constant.StockItemStatusContainer;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class StockListPresenter extends MvpPresenter<StockListView> implements PageLoadingView.RetryListener {

    private PageScope scopeContext;
    StockControlRepo stockRepo;
    /**
     * Starts empty, so size checks here and in DeleteStockItemFlow work before the first load
     * arrives.
     */
    List<StockItem> stockItems = new ArrayList<>();
    /**
     * Shared by the sort and delete requests and created in onCreate.
     */
    private EditItemTaskConfig.Builder taskConfigBuilder;
    /**
     * Set by onItemStatusChange and read when a status request is built, including after a choice
     * in the menu popup.
     */
    private StockItem currentItem;
    /**
     * Set by replaceStockItems after a drag; until then sortItems sends nothing.
     */
    private boolean sortChanged;
    private String toastMessage;

    StockListPresenter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        stockRepo = RepoAccess.getRepo(StockControlRepo.class);
        scopeContext = getScopeContext();

        // A missing or empty action_type_key falls back to "normal"; the view treats only
        // "special" differently.
        String actionType = !TextUtils.isEmpty(getScopeContext().getBundle().getString("action_type_key"))
                ? getScopeContext().getBundle().getString("action_type_key") : "normal";
        // setupForType creates the adapter, so it runs before the observers below can deliver
        // items to showItems.
        getLogicView().setupForType(actionType);

        stockRepo.observeStockItems(scopeContext, o -> onStockListLoaded(o));
        stockRepo.observeDetailState(scopeContext, o -> onLoadingProgress(o));
        taskConfigBuilder = new EditItemTaskConfig.Builder();
    }

    final void onStockListLoaded(List<StockItem> stockItems) throws Exception {
        // Each update replaces the working copy outright, so a drag order that has not been sent
        // is discarded.
        this.stockItems = StockCategoryHelper.removeExceptionalItems(stockItems);
        // An empty list after filtering triggers editCategory.
        if (this.stockItems.size() <= 0) {
            editCategory();
        }
        getLogicView().showItems(this.stockItems);
    }

    final void onLoadingProgress(Integer state) throws Exception {
        if (getScopeContext().getLifecycle().isActive()) {
            getLogicView().showLoadingProgress(state);
        }
    }

    /**
     * Acts only when a category is selected and its isMust value is 1. It re-saves that category
     * as an edit with must set to 0 and its other fields copied, then reloads the categories after
     * the save succeeds.
     */
    private void editCategory() {
        CategoryInfo categoryInfo = stockRepo.getSelectedCategory();
        if ((categoryInfo != null) && (categoryInfo.getIsMust() == 1)) {
            EditCategoryConfig.Builder builder = new EditCategoryConfig.Builder()
                    .setCategoryID(categoryInfo.getCateId())
                    .setCategoryName(categoryInfo.getCateName())
                    .setMust(0)
                    .setNotSingle(categoryInfo.getIsNotSingle())
                    .setTaskType("edit");
            stockRepo.saveCategory(getScopeContext(), builder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void afterRequest(Object o) {
                    stockRepo.loadCategories(getScopeContext(), true);
                }
            });
        }
    }

    /**
     * Joins the non-empty item IDs in list order with commas and cuts the trailing comma. For IDs
     * "a", "" and "b", the loop builds "a,b," and the method returns "a,b". A null or empty list,
     * or one whose IDs are all empty, gives an empty string.
     */
    private String buildItemIdList() {
        String itemIdList = "";
        if (stockItems == null || stockItems.size() <= 0) {
            return itemIdList;
        }
        StringBuilder builder = new StringBuilder();
        for (StockItem stockItem : stockItems) {
            if (!TextUtils.isEmpty(stockItem.getItemID())) {
                builder.append(stockItem.getItemID()).append(",");
            }
        }
        if (builder.length() > 0) {
            itemIdList = builder.substring(0, builder.length() - 1);
        }
        return itemIdList;
    }

    /**
     * Called when the user taps complete. Sends the current order of stockItems as a sort request
     * for the selected category, and on success stores that order in the repository.
     */
    void sortItems() {
        if (sortChanged) {
            // getSelectedCategory must return a category here, because its ID is read without a
            // null check.
            taskConfigBuilder.setItemIdList(buildItemIdList())
                    .setCategoryID(stockRepo.getSelectedCategory().getCateId())
                    .setTaskType("sort");
            stockRepo.saveStockItem(scopeContext, taskConfigBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void afterRequest(Object o) {
                    stockRepo.setStockItems(stockItems);
                }

                @Override
                public void failRequest(Exception e) {
                    ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
                }
            });
        }
    }

    /**
     * Called by the adapter after each drag exchange. It copies the new order into the existing
     * list object and marks the sort as pending.
     */
    void replaceStockItems(List<StockItem> stockItems) {
        sortChanged = true;
        this.stockItems.clear();
        this.stockItems.addAll(stockItems);
    }

    /**
     * Sends a "delete_temporary" request for one item in the selected category and passes
     * deleteAll on as the delete-from-all flag. Only on success is the item removed locally, the
     * list stored in the repository and the dialog dismissed. On failure the dialog stays open and
     * an error toast is shown.
     */
    void deleteItem(Dialog dialog, int deleteAll, StockItem stockItem) {
        taskConfigBuilder.setItemIdList(String.valueOf(stockItem.getItemID()))
                .setCategoryID(stockRepo.getSelectedCategory().getCateId())
                .setDeleteFromAll(deleteAll)
                .setTaskType("delete_temporary");
        stockRepo.saveStockItem(scopeContext, taskConfigBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void afterRequest(Object o) {
                stockItems.remove(stockItem);
                stockRepo.setStockItems(stockItems);

                dialog.dismiss();
            }

            @Override
            public void failRequest(Exception e) {
                ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
            }
        });
    }

    /**
     * Type 1 becomes request 2 (sold-out status 1), type 3 becomes request 3 (item status 1), and
     * type 2 opens the menu popup, whose choice later acts on currentItem. Any other value does
     * nothing. currentItem is stored first so the popup path can use it.
     */
    void onItemStatusChange(@StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int type, StockItem stockItem) {
        currentItem = stockItem;
        switch (type) {
            case 1: {
                changeItemStatus(2);
                break;
            }
            case 2: {
                getLogicView().showMenuPopup();
                break;
            }
            case 3: {
                changeItemStatus(3);
                break;
            }
        }
    }

    /**
     * Request 1 sends "sold_out" with status 2, request 2 sends "sold_out" with status 1, request
     * 3 sends "change" with status 1, and request 4 sends "change" with status 2. Each first picks
     * the toast text used on success. Unknown types send nothing.
     */
    void changeItemStatus(@StockItemStatusContainer.ItemRequestType.ITEM_REQUEST_TYPE int requestType) {
        switch (requestType) {
            case 1: {
                toastMessage = "售罄成功";
                updateSoldOutStatus(2);
                break;
            }
            case 2: {
                toastMessage = "上架成功";
                updateSoldOutStatus(1);
                break;
            }
            case 3: {
                toastMessage = "上架成功";
                updateItemStatus(1);
                break;
            }
            case 4: {
                toastMessage = "下架成功";
                updateItemStatus(2);
                break;
            }
        }
    }

    CategoryInfo getCategoryInfo() {
        return stockRepo.getSelectedCategory();
    }

    /**
     * Uses a fresh builder, so no category ID or shared sort/delete values go with the request.
     * currentItem must be set first. Success reloads the list and shows toastMessage.
     */
    private void updateItemStatus(int status) {
        EditItemTaskConfig config = new EditItemTaskConfig.Builder()
                .setTaskType("change")
                .setItemIdList(String.valueOf(currentItem.getItemID()))
                .setStatus(status).build();
        stockRepo.saveStockItem(scopeContext, config, new StockControlRepo.StockRpcRequestFlow<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void afterRequest(Object o) {
                onItemActionSuccess();
            }

            @Override
            public void failRequest(Exception e) {
                onItemActionFailed();
            }
        });
    }

    /**
     * Same flow as updateItemStatus, but with the "sold_out" task.
     */
    private void updateSoldOutStatus(int status) {
        EditItemTaskConfig config = new EditItemTaskConfig.Builder()
                .setTaskType("sold_out")
                .setItemIdList(String.valueOf(currentItem.getItemID()))
                .setStatus(status).build();
        stockRepo.saveStockItem(scopeContext, config, new StockControlRepo.StockRpcRequestFlow<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void afterRequest(Object o) {
                onItemActionSuccess();
            }

            @Override
            public void failRequest(Exception e) {
                onItemActionFailed();
            }
        });
    }

    /**
     * Reloads by selecting the currently selected category index again in the repository.
     */
    private void loadStockList() {
        stockRepo.selectCategory(scopeContext, stockRepo.getSelectedIndex());
    }

    private void onItemActionSuccess() {
        loadStockList();
        ToastUtils.showSuccess(getContext(), toastMessage);
    }

    private void onItemActionFailed() {
        ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
    }

    /**
     * Retry from the loading view runs the same category reload.
     */
    @Override
    public void onRetry() {
        loadStockList();
    }
}
