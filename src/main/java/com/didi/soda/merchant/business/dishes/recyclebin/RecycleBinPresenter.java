/*
 * Keeps the recycle-bin list for RecycleBinView. It loads items through StockControlRepo, keeps
 * them in recycleItems and pushes them into the DiffListData the RecyclerView shows. Recover and
 * delete each send a saveStockItem task. On success the item is removed from the local list and
 * the list is redrawn, with no reload. The repo's refresh signal clears the shown list and loads
 * again. Recovery takes two steps: the item binder's dialog calls chooseCategoryToRecover, the
 * pushed category page calls back with the chosen categories, and recoverToCategories then sends
 * the "recover" task. fetchRecoverableItems is a separate flow that asks the view to open the
 * recovery page.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.os.Handler;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.dishes.details.category.DishesDetailsCategoryPage;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class RecycleBinPresenter extends RecyclerPresenter<RecycleBinView> {

    /**
     * Created in initDataManagers and null before that, which is why refreshList checks it before
     * use.
     */
    private DiffListData<RecycleListEntity.RecycleItem> itemListManager;

    /**
     * Holds the last loaded response. Only its items field is read here.
     */
    private RecycleListEntity listEntity;

    /**
     * The working list that is shown. Successful recover and delete calls remove entries from it
     * in place before it is set on itemListManager again.
     */
    private List<RecycleListEntity.RecycleItem> recycleItems;

    private StockControlRepo stockControlRepo;

    @Override
    public void onCreate() {
        super.onCreate();
        stockControlRepo = RepoAccess.getRepo(StockControlRepo.class);
        // The first load is posted 200 ms later on a Handler bound to the thread running onCreate,
        // rather than being started directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecycleBin();
            }
        }, 200);
        // Each refresh signal empties the shown rows first, so stale items are not displayed while
        // the new request is running.
        stockControlRepo.observeRefresh(getScopeContext(), aBoolean -> {
            itemListManager.clear();
            loadRecycleBin();
        });
    }

    /**
     * 拉取回收站列表
     */
    private void loadRecycleBin() {
        // beforeRequest shows the inline loading view, and both afterRequest and failRequest hide
        // it again.
        stockControlRepo.loadRecycleList(getScopeContext(), new StockControlRepo.StockRpcRequestFlow<RecycleListEntity>() {
            @Override
            public void beforeRequest() {
                getLogicView().setLoadingVisible(true);
            }

            @Override
            public void afterRequest(RecycleListEntity recycleListEntity) {
                getLogicView().setLoadingVisible(false);
                listEntity = recycleListEntity;
                recycleItems = listEntity.items;
                // A null result is treated as an empty list, so the empty view is shown.
                if (recycleItems == null) {
                    recycleItems = new ArrayList<>();
                }
                refreshList();
            }

            @Override
            public void failRequest(Exception e) {
                getLogicView().setLoadingVisible(false);
                // On failure recycleItems and the shown list stay as they were, and only a generic
                // error toast is shown.
                ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
            }
        });
    }

    /**
     * Pushes recycleItems to the list and shows the empty view when none are left. An empty list
     * reaches here after a load with no items or after the last item is recovered or deleted. Before initDataManagers runs,
     * this does nothing.
     */
    private void refreshList() {
        if (itemListManager != null) {
            // Empty state and list contents are set together, so after the last item is removed
            // the empty view appears in the same pass.
            if (recycleItems.size() <= 0) {
                getLogicView().setEmptyVisible(true);
            } else {
                getLogicView().setEmptyVisible(false);
            }
            itemListManager.setItems(recycleItems);
        }
    }

    @Override
    public void initDataManagers() {
        if (itemListManager == null) {
            itemListManager = createChildDataListManager();
        }
        addDataManager(itemListManager);
    }

    /**
     * soldStatus comes from the item binder (1 or 2). The anonymous category page captures the
     * item and the status, and its provideSelectedItem callback starts the actual save.
     */
    void chooseCategoryToRecover(final RecycleListEntity.RecycleItem item, final int soldStatus) {
        getScopeContext().getNavigator().push(new DishesDetailsCategoryPage() {
            @Override
            protected void provideSelectedItem(final List<CategoryInfo> selectedCategoryList) {
                recoverToCategories(selectedCategoryList, item, soldStatus);
            }
        });
    }

    /**
     * Uses the scope-wide MerchantLoading dialog rather than the inline LoadingView used for the
     * list itself.
     */
    public void fetchRecoverableItems() {
        getLogicView().showLoading();
        stockControlRepo.requestStockInfo(getScopeContext(), new BaseRpcCallback<DishesRecoveryListEntity>() {
            @Override
            public boolean interceptError(SFRpcException exception) {
                return true;
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                // Both callbacks skip all UI work once the scope is destroyed, so a late response
                // cannot touch a view that has been torn down.
                if (!getScopeContext().getLifecycleState().isDestroyed()) {
                    super.onRpcFailure(exception);
                    getLogicView().hideLoading();
                    getLogicView().showToast(exception.getMessage());
                }
            }

            @Override
            public void onRpcSuccess(DishesRecoveryListEntity recoveryList) {
                if (!getScopeContext().getLifecycleState().isDestroyed()) {
                    getLogicView().hideLoading();
                    // The view decides what an empty list means: it shows a tip instead of opening
                    // the page.
                    getLogicView().openRecoveryPage(recoveryList.items);
                }
            }
        });
    }

    /**
     * 恢复到指定商品分类
     *
     * @param selectedCategoryList 选中商品分类
     * @param item                 菜品信息
     */
    private void recoverToCategories(final List<CategoryInfo> selectedCategoryList, final RecycleListEntity.RecycleItem item, int soldStatus) {
        // The item id list carries the chosen category ids joined by commas, for example
        // categories 12 and 34 give "12,34". The dish itself goes in itemID, together with the
        // chosen sold status.
        stockControlRepo.saveStockItem(getScopeContext(), new EditItemTaskConfig.Builder()
                .setItemIdList(joinItemIds(selectedCategoryList))
                .setItemID(item.itemID)
                .setRecoverySoldStatus(soldStatus)
                .setTaskType("recover").build(),
                new StockControlRepo.StockRpcRequestFlow<Object>() {
                    @Override
                    public void afterRequest(Object o) {
                        // The item is removed by object equality from the local list instead of
                        // reloading the bin. If it was the last one, refreshList shows the empty
                        // view.
                        recycleItems.remove(item);
                        refreshList();
                    }

                    @Override
                    public void failRequest(Exception ex) {
                        // An SFRpcException shows its own message, and any other exception falls
                        // back to the generic failure string.
                        if (ex instanceof SFRpcException) {
                            ToastUtils.showError(getContext(), ex.getMessage());
                        } else {
                            ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
                        }
                    }
                });
    }

    void deleteForever(final RecycleListEntity.RecycleItem item) {
        // Unlike recovery, the id list here holds the dish's own id and no category ids are sent.
        stockControlRepo.saveStockItem(getScopeContext(), new EditItemTaskConfig.Builder()
                        .setItemIdList(String.valueOf(item.itemID))
                        .setTaskType("delete_thorough").build(),
                new StockControlRepo.StockRpcRequestFlow<Object>() {
                    @Override
                    public void afterRequest(Object o) {
                        recycleItems.remove(item);
                        refreshList();
                    }

                    @Override
                    public void failRequest(Exception ex) {
                        if (ex instanceof SFRpcException) {
                            ToastUtils.showError(getContext(), ex.getMessage());
                        } else {
                            ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
                        }
                    }
                });

    }

    /**
     * Appends each category id followed by a comma, then trims the final comma. For example ids 3
     * and 7 build "3,7," and return "3,7", and an empty selection returns "".
     */
    private String joinItemIds(List<CategoryInfo> selectedCategoryList) {
        StringBuilder idStr = new StringBuilder();
        for (CategoryInfo cIf : selectedCategoryList) {
            idStr.append(cIf.getCateId() + ",");
        }
        if (idStr.length() > 0) {
            return idStr.substring(0, idStr.length() - 1);
        } else {
            return "";
        }
    }
}
