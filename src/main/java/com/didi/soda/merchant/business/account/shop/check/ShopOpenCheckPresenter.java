/*
 * Loads the shop-opening check result from ShopOpenCheckRepo and shows it: the check entries go
 * into checkItemData, and the title and pass flag go to the view. onCreate starts the first load
 * with a callback that leads to handleCheckInfo. refreshCheckInfo reloads on later calls and skips
 * the first.
 */
package com.didi.soda.merchant.business.account.shop.check;

import com.didi.app.nova.skeleton.repo.RepoCallback;
import com.didi.app.nova.skeleton.repo.Resource;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.business.account.common.model.CheckItem;
import com.didi.soda.merchant.business.account.common.model.CheckItemEntry;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

import java.util.ArrayList;

class ShopOpenCheckPresenter extends ShopOpenCheckContract.Presenter {
    private ShopOpenCheckRepo shopOpenCheckRepo = RepoAccess.getRepo(ShopOpenCheckRepo.class);
    private DiffListData<CheckItemEntry> checkItemData;
    private boolean firstLoad = true;

    @Override
    public void onCreate() {
        super.onCreate();
        loadCheckInfo();
    }

    @Override
    public void initDataManagers() {
        checkItemData = createChildDataListManager(new ArrayList());
        addDataManager(checkItemData);
    }

    private void loadCheckInfo() {
        getLogicView().showLoading();
        shopOpenCheckRepo.load(getScopeContext(), new RepoCallback() {
            @Override
            public void call(Object o) {
                ShopOpenCheckPresenter.this.onCheckInfoLoaded((Resource) o);
            }
        });
    }

    @Override
    void refreshCheckInfo() {
        // The first call comes right after onCreate has already started loading
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        getLogicView().showLoading();
        // Clearing the list first makes the old entries disappear during the load; this reload
        // passes no callback of its own.
        checkItemData.clear();
        shopOpenCheckRepo.load(getScopeContext());
    }

    private void handleCheckInfo(Resource<CheckItem> resource) {
        // Results that arrive after the scope is destroyed are dropped before anything touches the
        // view.
        if (getScopeContext().getLifecycle().isDestroyed()) {
            return;
        }
        getLogicView().hideLoading();
        // A null resource still ends the loading state but changes nothing else.
        if (resource == null) {
            return;
        }
        if (Resource.Status.SUCCESS == resource.status && resource.data != null) {
            CheckItem checkItem = resource.data;
            // A null check list keeps the current items, yet the title and pass flag are still
            // applied.
            if (checkItem.checkList != null) {
                checkItemData.setItems(checkItem.checkList);
            }
            getLogicView().refreshView(checkItem.title, resource.data.isCheckPassed());
        } else {
            getLogicView().showError(resource.code, resource.message);
        }
    }

    final void onCheckInfoLoaded(Resource resource) {
        handleCheckInfo(resource);
    }
}
