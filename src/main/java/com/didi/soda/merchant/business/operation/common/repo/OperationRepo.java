/*
 * Wraps every OperationApi call for the current shop. Each public method reads the shop from
 * MerchantRepo and returns silently if it is null, leaving the consumer uncalled. Otherwise it
 * runs the request on the io scheduler and hands the result to the consumer on the main thread,
 * while errors go to a new RpcErrorConsumer. bindDisposable ties each subscription to the caller's
 * PageScope.
 */
package com.didi.soda.merchant.business.operation.common.repo;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.operation.common.model.ActiveListEntity;
import com.didi.soda.merchant.business.operation.common.model.SpecialListEntity;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.DisposableCanceller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OperationRepo extends Repo {
    public OperationRepo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Always requests page 1 with a page size of 100, so at most one page of 100 activities
     * reaches the consumer.
     */
    public void getActives(PageScope pageScope, String type, Consumer<ActiveListEntity> consumer) {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            // subscribeOn moves the network call off the main thread. observeOn makes the consumer
            // run on the main thread, where it can touch views.
            bindDisposable(pageScope, RpcServiceManager.getOperationApi().getActives(shop.getShopId(), type, 1, 100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new RpcErrorConsumer()));
        }
    }

    public void getSpecialActives(PageScope pageScope, Consumer<SpecialListEntity> consumer) {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            // Hard-codes the type string sepcial_item and the same page 1 and size 100 as
            // getActives.
            bindDisposable(pageScope, RpcServiceManager.getOperationApi().getSpecialActives(shop.getShopId(), "sepcial_item", 1, 100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new RpcErrorConsumer()));
        }
    }

    /**
     * paramsJsonStr is passed through unchanged as the param body field, so the caller must
     * serialize it, for instance from DiscountParams.
     */
    public void createActive(PageScope pageScope, String type, String paramsJsonStr, Consumer<Object> consumer) {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            bindDisposable(pageScope, RpcServiceManager.getOperationApi().createActive(shop.getShopId(), type, paramsJsonStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new RpcErrorConsumer()));
        }
    }

    /**
     * Sends paramsJsonStr, such as a serialized SpecialPriceParam, as the param field of
     * createSpecialItem.
     */
    public void createSpecialItem(PageScope pageScope, String paramsJsonStr, Consumer<Object> consumer) {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            bindDisposable(pageScope, RpcServiceManager.getOperationApi().createSpecialItem(shop.getShopId(), paramsJsonStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new RpcErrorConsumer()));
        }
    }

    /**
     * The shop id comes from MerchantRepo, so only the activity id and the new status are supplied
     * by the caller.
     */
    public void updateActiveStatus(PageScope pageScope, long activeId, int status, Consumer<Object> consumer) {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            bindDisposable(pageScope, RpcServiceManager.getOperationApi().updateActiveStatus(shop.getShopId(), activeId, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new RpcErrorConsumer()));
        }
    }

    // Ties the subscription to the page scope so that it is cancelled together with it
    private void bindDisposable(PageScope pageScope, Disposable disposable) {
        // With a null pageScope the subscription is not bound to any scope and is never cancelled
        // here; it simply runs to completion.
        if (pageScope != null) {
            bindToScope(pageScope, new DisposableCanceller(disposable));
        }
    }
}
