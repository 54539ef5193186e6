/*
 * Keeps the screen's category list and turns user actions into requests on StockControlRepo.
 * onCreate takes the repo's cached list, subscribes to its category updates and shows the list.
 * Each later update replaces the list and redraws it, and onResume asks the repo to reload.
 * Create, delete and sort share one EditCategoryConfig.Builder: each sets a task type on it and
 * sends it through saveCategory, and delete and sort then write the local list back with
 * setCategoryList. Sorting is staged: drag exchanges rewrite the local list, and saveSort sends
 * the order only after an exchange has happened.
 */
package com.didi.soda.merchant.business.dishes.category.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.dishes.category.categoryedit.StockCategoryEditPage;
import com.didi.soda.merchant.business.dishes.common.constant.StockCategoryHelper;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class StockCategoryManagerPresenter extends com.didi.app.nova.skeleton.mvp.MvpPresenter<StockCategoryManagerView> {

    private Logger2 logger = LoggerProvider.getLogger("StockCategoryManagerPresenter");
    private List<CategoryInfo> categories = new ArrayList<>();
    private StockControlRepo repo;
    private boolean canSort;
    private EditCategoryConfig.Builder configBuilder;

    @Override
    protected void onCreate() {
        super.onCreate();

        repo = RepoAccess.getRepo(StockControlRepo.class);
        configBuilder = new EditCategoryConfig.Builder();
        categories = repo.getCategoryList();
        // The raw Consumer receives each list the repo publishes for this scope, casts it to a
        // category list and passes it to updateCategories.
        repo.observeCategories(this.getScopeContext(), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                updateCategories((List<CategoryInfo>) o);
            }
        });
        getLogicView().showCategories(categories);
    }

    /**
     * The held list reference is replaced rather than copied into, so later deletes and sorts act
     * on the list object the repo published.
     */
    final void updateCategories(List<CategoryInfo> categories) throws Exception {
        this.categories = categories;
        getLogicView().showCategories(categories);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads without refresh on every resume, so the list is requested again each time the
        // screen comes back to the front.
        loadCategories(false);
    }

    void createCategory(String name) {
        // Proceeds only when StockCategoryHelper.checkCategoryCountLimit allows an "add". On
        // success the list is reloaded from the repo rather than patched locally.
        if (StockCategoryHelper.checkCategoryCountLimit(getContext(), "add")) {
            configBuilder.setCategoryName(name).setTaskType("create");
            repo.saveCategory(this.getScopeContext(), configBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                @Override
                public void afterRequest(Object dishUpdateModule) {
                    loadCategories(false);
                }
            });
        }
    }

    void deleteCategory(final CategoryInfo categoryInfo) {
        if (StockCategoryHelper.checkCategoryCountLimit(getContext(), "delete")) {
            // Only the category id and the task type are set here on the shared builder.
            configBuilder.setCategoryID(categoryInfo.getCateId()).setTaskType("delete");
            repo.saveCategory(this.getScopeContext(), configBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                @Override
                public void afterRequest(Object dishUpdateModule) {
                    // On success the category is removed from the local list, which is then handed
                    // back to the repo as its new list.
                    StockCategoryManagerPresenter.this.categories.remove(categoryInfo);
                    repo.setCategoryList(categories);
                }
            });
        }
    }

    void saveSort() {
        // canSort stays false until onCategoriesExchanged runs, so tapping complete without any
        // drag sends no request.
        if (canSort) {
            configBuilder.setCateIDList(buildCategoryIdList()).setTaskType("sort");
            repo.saveCategory(this.getScopeContext(), configBuilder.build(), new StockControlRepo.StockRpcRequestFlow<Object>() {
                @Override
                public void afterRequest(Object dishUpdateModule) {
                    repo.setCategoryList(categories);
                }
            });
        }
    }

    // Comma-separated ids of the categories in their current order
    private String buildCategoryIdList() {

        StringBuilder builder;
        // A null or empty list yields "".
        if (categories != null && categories.size() > 0) {
            builder = new StringBuilder();
            for (CategoryInfo categoryInfo : categories) {
                if (!TextUtils.isEmpty(categoryInfo.getCateId())) {
                    builder.append(categoryInfo.getCateId())
                            .append(",");
                }
            }
            // Empty ids are skipped and the trailing comma is cut. For example, ids "a", "" and
            // "c" build "a,c," and return "a,c". If every id is empty, the result is "".
            return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        }
        return "";
    }

    void onCategoriesExchanged(List<CategoryInfo> categoryInfos) {
        canSort = true;
        // The new order is copied into the held list rather than replacing it, so saveSort sends
        // this reordered list and hands it to setCategoryList.
        categories.clear();
        categories.addAll(categoryInfos);
    }

    void editCategory(int position) {
        try {
            // The position indexes the repo's current list, not the local copy. Any failure, such
            // as a position past its end, shows an error toast and logs instead of opening the
            // edit page.
            CategoryInfo categoryInfo = repo.getCategoryList().get(position);
            StockCategoryEditPage stockCategoryEditPage = new StockCategoryEditPage();

            // The edit page receives the chosen category under the "current_category" key.
            stockCategoryEditPage.setArgs(new com.didi.app.nova.support.util.BundleBuilder(new Bundle())
                    .putParcelable("current_category", categoryInfo).build());
            getScopeContext().getNavigator().push(stockCategoryEditPage);
        } catch (Exception e) {
            ToastUtils.showError(getContext(), "没有获取到菜品分组");
            logger.error("category is null");
        }
    }

    private void loadCategories(boolean isRefresh) {
        repo.loadCategories(this.getScopeContext(), isRefresh);
    }

}
