/*
 * Keeps the logged-in merchant, the selected shop and its contractor, and that shop's details, and
 * publishes changes to them through RxJava processors. Merchant, shop and contractor are kept in
 * three DataStore subclasses with a 14-day expiry, so onCreate can re-select the last shop after a
 * restart. Most fetch and update methods follow one path: a network call, then a callback or Rx
 * chain that stores the result and emits it on a processor. The subscribe methods deliver those
 * values, mostly on the main thread, and attach the subscription to a ScopeContext when one is
 * given. onCreate must run before anything touches a processor, and most shop calls need
 * switchShop to have set a current shop first.
 */
package com.didi.soda.merchant.repos;

import android.app.Application;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.store.DataStore;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.TaskHandle;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.BizTime;
import com.didi.soda.merchant.model.Contractor;
import com.didi.soda.merchant.model.Merchant;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.model.ShopInfo;
import com.didi.soda.merchant.model.entities.BizTimeEntity;
import com.didi.soda.merchant.model.entities.BizTimeListEntity;
import com.didi.soda.merchant.model.entities.ContractorListEntity;
import com.didi.soda.merchant.model.entities.DeliveryTimeEntity;
import com.didi.soda.merchant.model.entities.ImageUploadEntity;
import com.didi.soda.merchant.model.entities.ShopFunctionsEntity;
import com.didi.soda.merchant.model.entities.ShopStatusEntity;
import com.didi.soda.merchant.net.DefaultErrorHandler;
import com.didi.soda.merchant.net.GsonUtil;
import com.didi.soda.merchant.net.MerchantApi;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.push.ShopSwitchNotifier;
import com.didi.soda.merchant.repos.tasks.FetchShopFuncsTask;
import com.didi.soda.merchant.repos.tasks.ImgUploadTask;
import com.didi.soda.merchant.support.DisposableHolder;
import com.didi.soda.merchant.support.ErrorConsumer;
import com.didi.soda.merchant.support.OperationCallback;
import com.didi.soda.merchant.support.RpcResultCallback;
import com.didi.soda.merchant.support.ValidityCondition;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.swarm.launcher.util.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MerchantRepo extends Repo<Merchant> {

    /**
     * Store for the logged-in Merchant; getMerchant and hasMerchant read through it rather than
     * through the Repo's own data.
     */
    static final class MerchantStore extends DataStore<Merchant> {

        MerchantStore() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected long expiredTimeMillis() {
            // 14 days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000. This still fits
            // in an int (limit about 2.147 billion) before it is widened to long, so the product
            // does not overflow.
            return 14 * 24 * 60 * 60 * 1000;
        }
    }

    /**
     * Holds the selected shop, so onCreate can restore it; it is written together with the
     * contractor store in switchShop.
     */
    static final class CurrShopStore extends DataStore<Shop> {

        CurrShopStore() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected long expiredTimeMillis() {
            return 14 * 24 * 60 * 60 * 1000;
        }
    }

    /**
     * Holds the contractor paired with the stored shop; onCreate restores only when both this and
     * the shop store have data.
     */
    static final class CurrContractorStore extends DataStore<Contractor> {

        CurrContractorStore() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected long expiredTimeMillis() {
            return 14 * 24 * 60 * 60 * 1000;
        }
    }

    private MerchantStore merchantStore = new MerchantStore();

    private CurrShopStore currShopStore = new CurrShopStore();
    private CurrContractorStore currContractorStore = new CurrContractorStore();

    /**
     * Holds the latest selected shop; getShop returns its value, which is null until switchShop
     * first runs.
     */
    private BehaviorProcessor<Shop> shopProcessor;
    private BehaviorProcessor<ShopInfo> shopInfoProcessor;
    /**
     * Created as a PublishProcessor in onCreate, so a late subscriber receives no earlier value,
     * only later login-state pushes.
     */
    private FlowableProcessor<Boolean> loggedInProcessor;
    private SerialTaskQueue taskQueue = new SerialTaskQueue();

    /**
     * Kept only in memory; after a restart it is set again by the switchShop call in onCreate.
     */
    private Contractor currContractor;

    /**
     * These three do not replay, so a subscriber sees only values emitted after it subscribes;
     * subscribe first, then fetch.
     */
    private PublishProcessor<DeliveryTimeEntity> deliveryTimeProcessor;
    private PublishProcessor<BizTime> bizTimeProcessor;
    private PublishProcessor<ShopStatusEntity> shopStatusProcessor;
    private BehaviorProcessor<List<ShopFunctionsEntity.FuncItem>> shopFuncsProcessor;
    /**
     * Null until fetchBizTime or a biz-time save succeeds; add, update and remove of biz times do
     * nothing while it is null.
     */
    private BizTime currBizTime;

    private Logger logger = LoggerFactory.getLogger("MerchantRepo");

    public MerchantRepo() {
        // Never executed; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onCreate() {
        // The processors are built here rather than at field initialisation, so every method that
        // uses them assumes onCreate has run.
        shopProcessor = BehaviorProcessor.create();
        shopInfoProcessor = BehaviorProcessor.create();
        loggedInProcessor = PublishProcessor.create();
        deliveryTimeProcessor = PublishProcessor.create();
        bizTimeProcessor = PublishProcessor.create();
        shopStatusProcessor = PublishProcessor.create();
        loggedInProcessor.onNext(hasMerchant());
        shopFuncsProcessor = BehaviorProcessor.create();

        //恢复当前数据
        if (currShopStore.getData() != null && currContractorStore.getData() != null) {
            logger.info("恢复当前门店数据: " + currShopStore.getData());
            switchShop(currContractorStore.getData(), currShopStore.getData());
        }
    }

    @Override
    protected void onDestroy() {
        // Each processor sends onComplete to its current subscribers; in RxJava a processor
        // ignores any onNext after it has completed.
        shopProcessor.onComplete();
        shopInfoProcessor.onComplete();
        loggedInProcessor.onComplete();
        shopFuncsProcessor.onComplete();
        deliveryTimeProcessor.onComplete();
        bizTimeProcessor.onComplete();
        shopStatusProcessor.onComplete();
    }

    /**
     * Reads the persisted store, so the value set through setData is what is returned here.
     */
    public Merchant getMerchant() {
        return merchantStore.getData();
    }

    @Override
    public void setData(Merchant data) {
        // Updates the base Repo data and the persisted store together, so getMerchant and the
        // Repo's own data hold the same merchant.
        super.setData(data);
        merchantStore.setData(data);
    }

    /**
     * Fetches the contractors and attaches them to the stored merchant; it succeeds only if the
     * list is non-empty and a merchant with a name already exists. The callback may be null.
     */
    public void fetchMerchant(ScopeContext context, OperationCallback callback) {
        Rpc rpc = MerchantApi.getMerchantService().fetchContractors(new RpcCallback<ContractorListEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(ContractorListEntity response) {
                // An empty or missing list fails with code 1 and a localized message, and the
                // stored merchant is left unchanged.
                if (response.contractors == null || response.contractors.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(new SFRpcException(1,
                                ServiceLocator.getService(Application.class)
                                        .getString(R.string.merchant_login_no_contractor_error_tip)));
                    }
                    return;
                }
                // Copies into a new list, so the stored merchant does not share the response's
                // list.
                List<Contractor> contractors = new ArrayList<>();
                if (response.contractors != null) {
                    contractors.addAll(response.contractors);
                }
                // save() persists the changed merchant; without it the new contractors would exist
                // only in the in-memory object.
                if (hasMerchant()) {
                    getMerchant().setContractors(contractors);
                    merchantStore.save();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    // Reached when the response had contractors but no named merchant is stored,
                    // for example after clearSession ran during the request.
                    callback.onFailure(new SFRpcException(-1, "商户数据异常，请重新登录"));
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                // Lets the base RpcCallback handle the error first, then passes it to the caller.
                super.onRpcFailure(e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
        // With a scope the rpc is attached to it; without one it runs unattached.
        if (context != null) {
            attach(context, rpc);
        }
    }

    /**
     * A stored merchant whose name is null counts as not logged in.
     */
    public boolean hasMerchant() {
        return getMerchant() != null && getMerchant().getName() != null;
    }

    /**
     * Each store is cleared and then set to null. Only the stores are reset here: shopProcessor,
     * shopInfoProcessor and currContractor keep their values in memory.
     */
    public void clearSession() {
        merchantStore.clear();
        merchantStore.setData(null);

        currShopStore.clear();
        currShopStore.setData(null);

        currContractorStore.clear();
        currContractorStore.setData(null);
        // Pushes the recomputed login state to login subscribers.
        loggedInProcessor.onNext(hasMerchant());
    }

    /**
     * Makes the given shop current: it records the previous shop id, emits and persists the new
     * shop and contractor, sends a switch notice, then refreshes the shop's functions and info.
     * shop must be non-null, because its id is read at once.
     */
    public void switchShop(Contractor contractor, Shop shop) {
        String prev;
        Shop prevShop = shopProcessor.getValue();
        if (prevShop != null) {
            prev = prevShop.getShopId();
        } else {
            // With no earlier shop (first selection, or the restore in onCreate), an empty id is
            // sent as the previous one.
            prev = "";
            logger.info("switch shop prev is null");
        }
        currContractor = contractor;
        String shopId = shop.getShopId();

        // The shop is emitted before the fetches below, because fetchShopFuncs and fetchShopInfo
        // read getShop() and would otherwise use the old shop.
        shopProcessor.onNext(shop);
        currShopStore.setData(shop);
        currContractorStore.setData(contractor);

        new ShopSwitchNotifier(prev).send();
        fetchShopFuncs();
        // The condition holds the id of the shop switched to here. If the user switches A → B
        // before A's info returns, isCurrentShop("A") is false and that late response is dropped.
        fetchShopInfo(null, null, () -> isCurrentShop(shopId));
    }

    /**
     * False when either id or the current shop is null; otherwise it compares the shop ids with
     * equals.
     */
    final boolean isCurrentShop(String shopId) {
        return shopId == null || getShop() == null ? false : shopId.equals(getShop().getShopId());
    }

    public final BehaviorProcessor<Shop> getShopProcessor() {
        return shopProcessor;
    }

    public Shop getShop() {
        return shopProcessor.getValue();
    }

    public Contractor getContractor() {
        return currContractor;
    }

    public ShopInfo getShopInfo() {
        return shopInfoProcessor.getValue();
    }

    /**
     * Does nothing without a current shop. It emits and persists a copy with the new display order
     * and leaves the previous Shop instance as it was.
     */
    public void updateShopState(int state) {
        if (getShop() != null) {
            Shop copy = new Shop(getShop());
            copy.setDisplayOrder(state);
            shopProcessor.onNext(copy);
            currShopStore.setData(copy);
        }
    }

    /**
     * BehaviorProcessor replays the latest shop to a new subscriber. distinctUntilChanged drops
     * consecutive equal values, and delivery is on the main thread. The disposable is returned and
     * also attached when a scope is given.
     */
    public Disposable subscribeShop(ScopeContext context, Consumer<Shop> shopConsumer) {
        Disposable disposable = shopProcessor.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(shopConsumer, new ErrorConsumer());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
        return disposable;
    }

    public Disposable subscribeShopName(ScopeContext context, Consumer<String> shopName) {
        // Emits the shop id, not a name, and skips repeats of the same id. With no observeOn it
        // runs on whichever thread emits to shopProcessor.
        Disposable disposable = shopProcessor.map(shop -> {
            return shop.getShopId();
        })
                .distinctUntilChanged()
                .subscribe(shopName, new ErrorConsumer());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
        return disposable;
    }

    public Disposable subscribeShopInfo(ScopeContext context, Consumer<ShopInfo> shopInfoConsumer) {
        // Replays the latest info and skips consecutive equal values. updateAvgProduceTime and
        // updateShopPics emit new ShopInfo copies.
        Disposable disposable = shopInfoProcessor.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(shopInfoConsumer, new ErrorConsumer());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
        return disposable;
    }

    public Disposable subscribeLoginState(ScopeContext scope, Consumer<Boolean> loggedInConsumer) {
        // Emits only on clearSession or onCreate, because the processor does not replay.
        Disposable disposable = loggedInProcessor.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(loggedInConsumer, new ErrorConsumer());
        if (scope != null) {
            attach(scope, new DisposableHolder(disposable));
        }
        return disposable;
    }

    public Disposable subscribeShopFuncs(ScopeContext context, Consumer<List<ShopFunctionsEntity.FuncItem>> consumer) {
        // Here there is no distinctUntilChanged, so every list from fetchShopFuncs is delivered,
        // and the latest one is replayed to new subscribers.
        Disposable disposable = shopFuncsProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new ErrorConsumer());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
        return disposable;
    }


    /**
     * Does nothing without a current shop. The task takes the id at dispatch time, and on success
     * it pushes the function list with no check that the shop is still current.
     */
    public void fetchShopFuncs() {
        if (getShop() != null) {
            String shopId = getShop().getShopId();
            Dispatcher.dispatch(new FetchShopFuncsTask(shopId, new RpcCallback<ShopFunctionsEntity>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onRpcSuccess(ShopFunctionsEntity response) {
                    shopFuncsProcessor.onNext(response.funcItems);
                }
            }));
        }
    }

    /**
     * Refreshes ShopInfo for the current shop. With no shop it fails at once through the callback.
     * Both callback and condition may be null. A null condition accepts every response.
     */
    public void fetchShopInfo(ScopeContext scope, final RpcResultCallback callback, final ValidityCondition condition) {
        if (getShop() == null) {
            if (callback != null) {
                callback.onRpcFailure();
            }
            return;
        }
        Rpc rpc = MerchantApi.getShopService().fetchShopInfo(new RpcCallback<ShopInfo>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(ShopInfo shopInfo) {
                // A stale response (condition false) is dropped without emitting and without
                // calling the callback.
                if (condition != null && !condition.isValid()) {
                    return;
                }
                shopInfoProcessor.onNext(shopInfo);
                if (callback != null) {
                    // Success passes -2 here, where the mutating methods below pass -1.
                    callback.onRpcSuccess(-2);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                // The base handler still runs for a stale failure; only the caller's callback is
                // skipped.
                if (condition != null && !condition.isValid()) {
                    return;
                }
                if (callback != null) {
                    callback.onRpcFailure();
                }
            }
        });
        if (scope != null) {
            attach(scope, rpc);
        }
    }

    public void uploadImage(ScopeContext context, String imgPath, RpcCallback<ImageUploadEntity> callback) {
        // Goes through the serial taskQueue in Replace mode, and the returned handle is attached
        // to the scope when one is given.
        TaskHandle taskHandle = taskQueue.append(new ImgUploadTask(imgPath, callback), SerialTaskQueue.AppendMode.Replace);
        if (context != null) {
            attach(context, taskHandle);
        }
    }

    /**
     * Returns without calling the callback when biz times are not loaded. getShop() must be
     * non-null. The new range is appended to a copy, so currBizTime changes only after the server
     * round-trip in saveBizTimes.
     */
    public void addBizTime(ScopeContext context, String beginTime, String endTime, RpcResultCallback callback) {
        BizTime bizTime = getBizTime();
        if (bizTime == null) {
            return;
        }
        BizTimeListEntity listEntity = bizTime.getBizTime();
        List<BizTimeEntity> editList = new ArrayList<>(listEntity.timeList);
        BizTimeEntity newTime = new BizTimeEntity();
        newTime.begin = beginTime;
        newTime.end = endTime;
        editList.add(newTime);
        saveBizTimes(context, getShop().getShopId(), editList, callback);
    }

    /**
     * Removes the entry found for the old range and appends the new one, so the edited range moves
     * to the end. For example [A, B, C] with B edited becomes [A, C, B'].
     */
    public void updateBizTime(ScopeContext context, String newBegin, String newEnd, String oldBegin, String oldEnd, RpcResultCallback callback) {
        BizTime bizTime = getBizTime();
        if (bizTime == null) {
            return;
        }
        BizTimeListEntity listEntity = bizTime.getBizTime();
        List<BizTimeEntity> editList = new ArrayList<>(listEntity.timeList);
        editList.remove(listEntity.findTime(oldBegin, oldEnd));
        BizTimeEntity newTime = new BizTimeEntity();
        newTime.begin = newBegin;
        newTime.end = newEnd;
        editList.add(newTime);
        saveBizTimes(context, getShop().getShopId(), editList, callback);
    }

    /**
     * Sends the list without the matching range; like the other edits it does nothing when biz
     * times are not loaded.
     */
    public void removeBizTime(ScopeContext context, String begin, String end, RpcResultCallback callback) {
        BizTime bizTime = getBizTime();
        if (bizTime == null) {
            return;
        }
        BizTimeListEntity listEntity = bizTime.getBizTime();
        List<BizTimeEntity> editList = new ArrayList<>(listEntity.timeList);
        editList.remove(listEntity.findTime(begin, end));
        saveBizTimes(context, getShop().getShopId(), editList, callback);
    }

    /**
     * Posts the whole list as JSON, then concatMap re-fetches the biz times so that currBizTime
     * matches the server. Work runs on Schedulers.b() and results arrive on the main thread.
     * doOnError calls DefaultErrorHandler before the error reaches the error lambda. callback must
     * be non-null.
     */
    private void saveBizTimes(ScopeContext context, String shopId, List<BizTimeEntity> editList, RpcResultCallback callback) {
        Disposable disposable = MerchantApi.getShopService().updateBizTimes(GsonUtil.toJson(editList))
                .subscribeOn(Schedulers.b())
                .observeOn(Schedulers.b())
                .doOnError(new DefaultErrorHandler())
                .concatMap((r) -> MerchantApi.getShopService().fetchBizTime())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bizTime) -> {
                    // The callback runs before currBizTime is updated, so a getBizTime() call
                    // inside it still returns the old value; subscribers to bizTimeProcessor see
                    // the new one.
                    callback.onRpcSuccess(-1);
                    currBizTime = bizTime;
                    bizTimeProcessor.onNext(bizTime);
                }, (error) -> {
                    callback.onRpcFailure();
                });
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
    }

    /**
     * Same save-then-refetch chain as saveBizTimes, but it sends the given integer list as JSON to
     * the delete endpoint and does not need currBizTime to be loaded.
     */
    public void deleteBizTimes(ScopeContext context, List<Integer> removeItems, RpcResultCallback callback) {
        Disposable disposable = MerchantApi.getShopService().deleteBizTimes(GsonUtil.toJson(removeItems))
                .subscribeOn(Schedulers.b())
                .observeOn(Schedulers.b())
                .doOnError(new DefaultErrorHandler())
                .concatMap((r) -> MerchantApi.getShopService().fetchBizTime())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bizTime) -> {
                    callback.onRpcSuccess(-1);
                    currBizTime = bizTime;
                    bizTimeProcessor.onNext(bizTime);
                }, (error) -> {
                    callback.onRpcFailure();
                });
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
    }

    /**
     * Returns silently when ShopInfo has not been loaded. callback must be non-null.
     */
    public void updateAvgProduceTime(ScopeContext context, int avgProduceTime, RpcResultCallback callback) {
        ShopInfo shopInfo = getShopInfo();
        if (shopInfo == null) {
            return;
        }

        shopInfo.getShopId();
        Rpc rpc = MerchantApi.getShopService().updateAvgProduceTime(avgProduceTime, new RpcCallback<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(Object response) {
                callback.onRpcSuccess(-1);
                // Changes the ShopInfo instance that the processor currently holds, then emits a
                // copy, so getShopInfo() shows the new time even before subscribers receive the
                // copy.
                shopInfo.setAvgProduceTime(avgProduceTime);
                shopInfoProcessor.onNext(new ShopInfo(shopInfo));
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                callback.onRpcFailure();
            }
        });
        if (context != null) {
            attach(context, rpc);
        }
    }


    /**
     * Same pattern as updateAvgProduceTime: a silent return when no info is loaded, then on
     * success the callback, an in-place change and an emitted copy.
     */
    public void updateShopPics(ScopeContext context, ArrayList<String> shopPics, RpcResultCallback callback) {
        ShopInfo shopInfo = getShopInfo();
        if (shopInfo == null) {
            return;
        }

        shopInfo.getShopId();
        Rpc rpc = MerchantApi.getShopService().updateShopPics(GsonUtil.toJson(shopPics), new RpcCallback<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(Object response) {
                callback.onRpcSuccess(-1);
                shopInfo.setShopPics(shopPics);
                shopInfoProcessor.onNext(new ShopInfo(shopInfo));
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                callback.onRpcFailure();
            }
        });
        if (context != null) {
            attach(context, rpc);
        }

    }

    /**
     * Null until biz times are fetched or saved.
     */
    public BizTime getBizTime() {
        return currBizTime;
    }

    /**
     * Subscribes only when a scope is given; with a null scope nothing is subscribed. The
     * subscription lives only as long as the scope attachment.
     */
    public void subscribeDeliveryTime(ScopeContext context, Consumer<DeliveryTimeEntity> consumer) {
        if (context != null) {
            attach(context, new DisposableHolder(deliveryTimeProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new ErrorConsumer())));
        }
    }

    /**
     * As with delivery time, a null scope means no subscription, and there is no replay, so call
     * fetchBizTime after subscribing.
     */
    public void subscribeBizTime(ScopeContext context, Consumer<BizTime> consumer) {
        if (context != null) {
            attach(context, new DisposableHolder(bizTimeProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new ErrorConsumer())));
        }
    }

    /**
     * Does nothing without a current shop. A response is pushed to delivery-time subscribers, and
     * a failure reaches only the base handler.
     */
    public void fetchDeliveryTime(ScopeContext context) {
        Shop shop = getShop();
        if (shop == null) {
            return;
        }
        shop.getShopId();
        Rpc rpc = MerchantApi.getShopService().fetchDeliveryTime(new RpcCallback<DeliveryTimeEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(DeliveryTimeEntity response) {
                deliveryTimeProcessor.onNext(response);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                //just ignore
            }
        });
        if (context != null) {
            attach(context, rpc);
        }
    }

    /**
     * Needs no current shop. Errors go to DefaultErrorHandler only.
     */
    public void fetchBizTime(ScopeContext context) {
        Disposable disposable = MerchantApi.getShopService().fetchBizTime()
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bizTime) -> {
                    // currBizTime is set before emitting, so a subscriber that calls getBizTime()
                    // sees the new value.
                    currBizTime = bizTime;
                    bizTimeProcessor.onNext(bizTime);
                }, new DefaultErrorHandler());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
    }

    /**
     * The disposable is attached to the scope when one is given but is not returned, unlike
     * subscribeShop.
     */
    public void subscribeShopStatus(ScopeContext context, Consumer<ShopStatusEntity> consumer) {
        Disposable disposable = shopStatusProcessor.observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorConsumer());
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
    }

    /**
     * getShop() must be non-null. The refetch reads getShop() again when the update completes, so
     * if the shop changed in between, the status fetched is the new shop's.
     */
    public void updateShopTags(ScopeContext context, List<String> tags, RpcResultCallback callback) {
        Disposable disposable = MerchantApi.getShopService().updateShopTags(getShop().getShopId(), GsonUtil.toJson(tags))
                .subscribeOn(Schedulers.b())
                .observeOn(Schedulers.b())
                .doOnError(new DefaultErrorHandler())
                .concatMap((result) -> MerchantApi.getShopService().fetchShopStatus(getShop().getShopId()))
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((status) -> {
                    // The status is emitted before the callback, so subscribers already hold it
                    // when the caller is told of success.
                    shopStatusProcessor.onNext(status);
                    callback.onRpcSuccess(-1);
                }, new DefaultErrorHandler() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    protected void onRpcFailure(SFRpcException e) {
                        super.onRpcFailure(e);
                        callback.onRpcFailure();
                    }
                });
        if (context != null) {
            attach(context, new DisposableHolder((disposable)));
        }
    }

    /**
     * Fetches the status of the current shop and pushes it to status subscribers before calling
     * the callback. getShop() and callback must both be non-null.
     */
    public void fetchShopStatus(ScopeContext context, RpcResultCallback callback) {
        Disposable disposable = MerchantApi.getShopService().fetchShopStatus(getShop().getShopId())
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((status) -> {
                    shopStatusProcessor.onNext(status);
                    callback.onRpcSuccess(-1);
                }, new DefaultErrorHandler() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    protected void onRpcFailure(SFRpcException e) {
                        super.onRpcFailure(e);
                        callback.onRpcFailure();
                    }
                });
        if (context != null) {
            attach(context, new DisposableHolder(disposable));
        }
    }

    /**
     * Sends the current shop id and the merchant name. It needs both a shop and a merchant,
     * ignores the response and is not attached to any scope.
     */
    public void syncShopMerchant() {
        Shop shop = getShop();
        if (shop == null) {
            return;
        }
        Merchant merchant = getMerchant();
        if (merchant == null) {
            return;
        }
        MerchantApi.getShopService().syncShopMerchant(shop.getShopId(), merchant.getName(), new RpcCallback<Object>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(Object response) {

            }
        });
    }
}
