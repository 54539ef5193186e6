/*
 * Presenter that fills the navigation view from the merchant repository and handles the
 * stock-navigation shortcut. onCreate subscribes to two repository streams. The function list goes
 * to the view, and each loaded shop goes to the view together with a flag saying whether shop
 * switching is allowed. Both subscriptions live in a CompositeDisposable that is created in
 * onCreate and disposed in onDestroy, so onDestroy depends on onCreate having run first.
 * getStockNavigation asks the stock control repository for a navigation entity, then either
 * navigates to its item URL or shows an error toast.
 */
package com.didi.soda.merchant.common.component.navigation;

import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.dishes.common.model.StockNavigationEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

class NavigationPresenter extends NavigationContract.AbsPresenter {
    /**
     * Set before the stock request and cleared only inside its callback, so repeated calls made
     * while a request is pending return without starting another one.
     */
    private boolean requesting;
    private CompositeDisposable disposables;

    @Override
    public void onCreate() {
        super.onCreate();
        disposables = new CompositeDisposable();
        final MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        disposables.add(repo.observeFunctions(getScopeContext(), this::bindNavigationData));
        disposables.add(repo.observeShop(getScopeContext(), this::onShopLoaded));
    }

    /**
     * A null list is ignored, so the view keeps whatever function data it was last given.
     */
    final void bindNavigationData(List data) throws Exception {
        if (data != null) {
            getLogicView().bindNvData(data);
        }
    }

    final void onShopLoaded(Shop shop) throws Exception {
        // The shop is pushed first, then the switch flag is recomputed from the merchant currently
        // held by the repository.
        getLogicView().setShopInfo(shop);
        // 判断是否展示多门店
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        getLogicView().setSwitchShopEnable(canSwitchShop(repo.getMerchant()));
    }

    /**
     * Switching is offered when there is more than one contractor, or exactly one contractor with
     * more than one shop. Two contractors give true whatever their shops are. One contractor with
     * three shops gives true. One contractor with one shop, or a null merchant, gives false.
     */
    private boolean canSwitchShop(Merchant merchant) {
        if (merchant == null || merchant.getContractors() == null ||
                merchant.getContractors().size() == 0) {
            return false;
        }

        // 有多个公司就显示
        if (merchant.getContractors().size() > 1) {
            return true;
        }

        if (merchant.getContractors().get(0).getShops() == null ||
                merchant.getContractors().get(0).getShops().size() == 0) {
            return false;
        }

        // 一个公司内，多个门店才显示
        return merchant.getContractors().get(0).getShops().size() > 1;
    }

    @Override
    void getStockNavigation() {
        if (requesting) {
            return;
        }

        requesting = true;

        RepoAccess.getRepo(StockControlRepo.class)
                .loadNavigation(getScopeContext(), new StockControlRepo.StockRpcRequestFlow<StockNavigationEntity>() {
                    @Override
                    public void afterRequest(StockNavigationEntity entity) {
                        requesting = false;
                        if (entity != null) {
                            // A non-null entity means success; its itemUrl is handed to the view
                            // to open.
                            getLogicView().navigate(entity.itemUrl);
                        } else {
                            ToastUtils.showError(getContext(), "请求失败");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both repository subscriptions so that their callbacks stop reaching the view.
        disposables.dispose();
    }
}
