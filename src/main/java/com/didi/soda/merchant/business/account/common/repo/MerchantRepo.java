/*
 * Holds the logged-in merchant, the selected shop and its contractor, and shop settings such as
 * business hours, average produce time, delivery time, tag status and the function list, and
 * pushes each change to pages through RxJava processors. The merchant, shop and contractor live in
 * three PersistentStorage subclasses, and init replays a cached shop and contractor through
 * switchShop so the selection survives a restart. switchShop is the hub: it publishes the shop,
 * stores it, then triggers the function-list and shop-detail fetches. Write operations send a
 * request and, on success, either reload the value from the server or update the local copy before
 * emitting it. Processors are created in init and completed in release, so observers must
 * subscribe in between.
 */
package com.didi.soda.merchant.business.account.common.repo;

import android.app.Application;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.storage.PersistentStorage;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.model.BizTimeEntity;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.ContractorListEntity;
import com.didi.soda.merchant.business.account.common.model.DeliveryTimeEntity;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.PhoneListEntity;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.model.ShopDetail;
import com.didi.soda.merchant.business.home.common.task.FetchShopFunctionsTask;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity;
import com.didi.soda.merchant.common.model.ServerUrlConfig;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.support.DisposableCanceller;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.support.Validatable;
import com.didi.soda.merchant.common.task.ImgUploadTask;
import com.didi.soda.merchant.function.push.PushTopicSwitch;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.swarm.launcher.service.ServiceLocator;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository whose Repo data is the Merchant, while getMerchant reads merchantStore instead, so
 * merchant changes must go through the setData override to keep both in step.
 */
@SuppressWarnings("ALL")
public class MerchantRepo extends Repo<Merchant> {
    /**
     * Single queue shared by every image upload from this repo; built in the constructor, so it
     * exists before init runs.
     */
    private SerialTaskQueue taskQueue;

    /**
     * A BehaviorProcessor keeps the last shop, so getShop can read it synchronously and new
     * subscribers get it at once; it is empty until the first switchShop.
     */
    private BehaviorProcessor<Shop> shopProcessor;
    /**
     * Latest shop detail from fetchShopInfo or updateShopPics; getShopInfo reads it directly.
     */
    private BehaviorProcessor<ShopDetail> shopInfoProcessor;
    /**
     * Typed as FlowableProcessor but created as a PublishProcessor in init; it receives the login
     * state from init and clear.
     */
    private FlowableProcessor<Boolean> loginStateProcessor;

    /**
     * These publish processors keep no value, so the last business time and produce time are also
     * held in bizTime and avgProduceTime for synchronous reads.
     */
    private PublishProcessor<BizTime> bizTimeProcessor;
    private PublishProcessor<DeliveryTimeEntity> deliveryTimeProcessor;
    private PublishProcessor<Integer> avgProduceTimeProcessor;
    private PublishProcessor<PhoneListEntity> statusProcessor;

    /**
     * Set only by switchShop; clear leaves it unchanged.
     */
    private Contractor contractor;

    /**
     * Null until fetchBizTime, saveBizTimes or updateOpenDays delivers a value; while it is null,
     * adding, updating or deleting a time range does nothing.
     */
    private BizTime bizTime;
    private int avgProduceTime;
    /**
     * True once a non-fallback function list has arrived; switchShop and clear reset it so the
     * next fetchShopFunctions asks again.
     */
    private boolean functionsFetched;
    /**
     * A Behavior processor, so a late observer of observeFunctions still gets the last list.
     */
    private BehaviorProcessor<List<ShopFunctionsEntity.FuncItem>> functionsProcessor;

    /**
     * Persistent caches for the merchant, the current shop and the contractor; each expires after
     * 14 days, as set in expiredTimeMillis.
     */
    private MerchantStore merchantStore = new MerchantStore();
    private CurrShopStore shopStore = new CurrShopStore();
    private CurrContractorStore contractorStore = new CurrContractorStore();

    private Logger2 logger = LoggerProvider.getLogger("MerchantRepo");

    public MerchantRepo() {
        super();

        taskQueue = new SerialTaskQueue();
    }

    @Override
    protected void init() {
        shopProcessor = BehaviorProcessor.create();
        shopInfoProcessor = BehaviorProcessor.create();
        loginStateProcessor = PublishProcessor.create();
        deliveryTimeProcessor = PublishProcessor.create();
        bizTimeProcessor = PublishProcessor.create();
        avgProduceTimeProcessor = PublishProcessor.create();
        statusProcessor = PublishProcessor.create();

        // isLoggedIn reads merchantStore, so this state comes from the cached merchant before any
        // server call.
        loginStateProcessor.onNext(isLoggedIn());

        functionsProcessor = BehaviorProcessor.create();

        // Both values are required: switchShop would fail on shop.getShopId() with a null shop,
        // and would set a null contractor without a cached one.
        if (shopStore.getData() != null && contractorStore.getData() != null) {
            // 应用老缓存数据
            logger.info("恢复当前门店数据: " + shopStore.getData());
            switchShop(contractorStore.getData(), shopStore.getData());
        }
    }

    @Override
    protected void release() {
        // Completing the processors ends every subscription made through the observe methods, and
        // later onNext calls on them are ignored.
        shopProcessor.onComplete();
        shopInfoProcessor.onComplete();
        loginStateProcessor.onComplete();
        functionsProcessor.onComplete();

        deliveryTimeProcessor.onComplete();
        bizTimeProcessor.onComplete();
        avgProduceTimeProcessor.onComplete();
        statusProcessor.onComplete();
    }

    public Merchant getMerchant() {
        // Reads the persistent store, not Repo's own data.
        return merchantStore.getData();
    }


    @Override
    public void setData(Merchant merchant) {
        // Updates Repo's data and the store together; getMerchant and isLoggedIn see only the
        // store.
        super.setData(merchant);

        merchantStore.setData(merchant);
    }

    /**
     * Fetches the merchant's contractors and stores them on the cached merchant. A missing or
     * empty list fails with code 1 and a localized message. A non-empty list is stored only if
     * isLoggedIn is true; otherwise the callback fails with code -1. callback may be null, and the
     * request is attached to scope only when one is given.
     */
    public void loadContractors(PageScope scope, RpcCallback callback) {
        BaseRpcCallback<ContractorListEntity> onSuccess = new BaseRpcCallback<ContractorListEntity>() {
            @Override
            public void onRpcSuccess(ContractorListEntity listEntity) {
                // 登录成功时合同主体像是一定存在的
                if (listEntity.contractors == null || listEntity.contractors.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(new SFRpcException(1,
                                ServiceLocator.getService(Application.class).getString(R.string.merchant_login_no_contractor_error_tip)));
                    }
                } else {
                    // A new list, so the merchant holds its own list rather than the response's.
                    List<Contractor> contractorList = new ArrayList<>();
                    if (listEntity.contractors != null) {
                        contractorList.addAll(listEntity.contractors);
                    }

                    // isLoggedIn guarantees getMerchant() is non-null here, so setContractors
                    // cannot hit a null merchant.
                    if (isLoggedIn()) {
                        getMerchant().setContractors(contractorList);
                        // Called after the change so the store keeps the new contractors.
                        merchantStore.save();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new SFRpcException(-1,
                                    "商户数据异常，请重新登录"));
                        }
                    }
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                // super keeps the base error handling before the caller is told.
                super.onRpcFailure(e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        Rpc rpc = RpcServiceManager.getAccountApi().getContractors(onSuccess);
        if (scope != null) {
            attach(scope, rpc);
        }
    }

    /**
     * Logged in means a cached merchant with a non-null logo; a merchant without a logo counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        return getMerchant() != null && getMerchant().getLogo() != null;
    }

    /**
     * Clears each persistent store and its in-memory value, then emits false on the login stream
     * because getMerchant is now null. shopProcessor, shopInfoProcessor, contractor and bizTime
     * keep their values, so getShop returns the last shop until switchShop runs again.
     */
    public void clear() {
        merchantStore.clear();
        merchantStore.setData(null);
        shopStore.clear();
        shopStore.setData(null);
        contractorStore.clear();
        contractorStore.setData(null);

        loginStateProcessor.onNext(isLoggedIn());
        // Reset so the function list is fetched again after the next login.
        functionsFetched = false;
    }

    @SuppressWarnings("all")
    public void switchShop(Contractor contractor, Shop shop) {
        String prevShop = "";
        // Read before onNext, so it still holds the previous shop.
        Shop prev = shopProcessor.getValue();
        if (prev != null) {
            prevShop = prev.getShopId();
        } else {
            logger.info("switch shop prev is null");
        }
        this.contractor = contractor;
        // Captured now so the later detail reply can be checked against whatever shop is current
        // when it arrives.
        String newShopId = shop.getShopId();
        shopProcessor.onNext(shop);

        shopStore.apply(shop);
        contractorStore.apply(contractor);
        new PushTopicSwitch(prevShop).querySwitch();
        // Forces fetchShopFunctions to request again for the new shop, even if the old shop's list
        // was already fetched.
        functionsFetched = false;
        fetchShopFunctions();
        // only accept the shop info if the shop has not been switched again meanwhile
        fetchShopInfo(null, null, () -> isCurrentShop(newShopId));
    }

    final boolean isCurrentShop(String shopId) {
        // False when shopId is null or no shop is selected; otherwise compares ids. Example:
        // switch to A, then to B before A's detail returns; the check for A compares A with B, is
        // false, and A's detail is dropped.
        return shopId != null && getShop() != null ? shopId.equals(getShop().getShopId()) : false;
    }

    public final BehaviorProcessor<Shop> getShopProcessor() {
        return shopProcessor;
    }

    public Shop getShop() {
        // Synchronous read of the latest emitted shop; null before the first switchShop.
        return shopProcessor.getValue();
    }

    public Contractor getContractor() {
        return contractor;
    }

    public ShopDetail getShopInfo() {
        return shopInfoProcessor.getValue();
    }

    public void updateShopType(int openStatus) {
        // Does nothing without a current shop. Builds a new Shop from the current one with only
        // the open status changed, then emits and stores it, rather than altering the instance
        // observers already hold.
        if (getShop() != null) {
            Shop shop = new Shop(getShop());
            shop.setOpenStatus(openStatus);
            shopProcessor.onNext(shop);
            shopStore.apply(shop);
        }
    }

    public io.reactivex.disposables.Disposable observeShop(PageScope scope, io.reactivex.functions.Consumer<Shop> consumer) {
        // Delivers shop updates on the main thread and skips consecutive equal values; because a
        // BehaviorProcessor backs it, the current shop arrives at once. The disposable is returned
        // and, when a scope is given, also attached to it, so the caller can dispose early or
        // leave it to the scope.
        io.reactivex.disposables.Disposable disposable = shopProcessor.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
        return disposable;
    }

    public io.reactivex.disposables.Disposable observeShopId(PageScope scope, io.reactivex.functions.Consumer<String> consumer) {
        // There is no observeOn here, so the consumer runs on whichever thread emitted the shop.
        // Only id changes reach it, so updateShopType, which keeps the id, does not trigger it.
        io.reactivex.disposables.Disposable disposable = shopProcessor.map(Shop::getShopId)
                .distinctUntilChanged()
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
        return disposable;
    }

    public io.reactivex.disposables.Disposable observeShopInfo(PageScope scope, io.reactivex.functions.Consumer<ShopDetail> consumer) {
        // Same pattern as observeShop, for the shop detail.
        io.reactivex.disposables.Disposable disposable = shopInfoProcessor.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
        return disposable;
    }

    public io.reactivex.disposables.Disposable observeLoginState(PageScope scope, io.reactivex.functions.Consumer<Boolean> consumer) {
        // Consecutive equal states are dropped, so repeated clear calls deliver false to each
        // observer only once.
        io.reactivex.disposables.Disposable disposable = loginStateProcessor.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
        return disposable;
    }

    public io.reactivex.disposables.Disposable observeFunctions(PageScope scope, io.reactivex.functions.Consumer<List<ShopFunctionsEntity.FuncItem>> consumer) {
        // No distinctUntilChanged, so every fetched list is delivered, including a fallback list
        // followed by a real one.
        io.reactivex.disposables.Disposable disposable = functionsProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
        return disposable;
    }

    public void fetchShopFunctions() {
        // Dispatches a fetch only while functionsFetched is false. A fallback result is still
        // published but leaves the flag false, so a later call retries. A real result sets the
        // flag, and further calls do nothing until switchShop or clear resets it.
        if (!functionsFetched) {
            Dispatcher.dispatch(new FetchShopFunctionsTask(new BaseRpcCallback<ShopFunctionsEntity>() {
                @Override
                public void onRpcSuccess(ShopFunctionsEntity entity) {
                    functionsFetched = !entity.fromFallback;
                    functionsProcessor.onNext(entity.funcList);
                }
            }));
        }
    }

    public void fetchShopInfo(PageScope scope, RpcResultHandler callback, Validatable condition) {
        // Loads the current shop's detail; with no shop selected it fails the callback at once and
        // sends no request. condition is checked when the reply arrives; if it is no longer valid,
        // the reply is dropped and neither success nor failure reaches the callback. callback and
        // condition may be null.
        if (getShop() == null) {
            if (callback != null) {
                callback.onRpcFailure();
            }
        } else {
            BaseRpcCallback<ShopDetail> onSuccess = new BaseRpcCallback<ShopDetail>() {
                @Override
                public void onRpcSuccess(ShopDetail shopDetail) {
                    if (condition == null || condition.isValid()) {
                        shopInfoProcessor.onNext(shopDetail);
                        if (callback != null) {
                            callback.onRpcSuccess(-2);
                        }
                    }
                }

                @Override
                public void onRpcFailure(SFRpcException e) {
                    super.onRpcFailure(e);
                    if ((condition == null || condition.isValid())) {
                        if (callback != null) {
                            callback.onRpcFailure();
                        }
                    }
                }
            };
            Rpc rpc = RpcServiceManager.getAccountBillApi().getShopDetail(onSuccess);
            if (scope != null) {
                attach(scope, rpc);
            }
        }
    }

    public void uploadImage(PageScope scope, String imgUrl,
                                 BaseRpcCallback<ServerUrlConfig> callback) {
        // Queues the upload on the shared serial queue; the Replace append mode governs how it
        // treats an upload already queued. The task handle is attached to scope when one is given.
        TaskHandle taskHandle = taskQueue.append(new ImgUploadTask(imgUrl, callback),
                SerialTaskQueue.AppendMode.Replace);
        if (scope != null) {
            attach(scope, taskHandle);
        }
    }

    public void addBizTime(PageScope scope, String begin, String end, RpcResultHandler callback) {
        // Adds a range to the cached business times and saves the whole list. Does nothing, and
        // never calls the callback, when bizTime is null; getShop() must be non-null. The cache is
        // not changed here; only the reload in saveBizTimes replaces it.
        BizTime bizTime = getBizTime();
        if (bizTime != null) {
            BizTimeListEntity bizTimeList = bizTime.getBizTime();
            // A copy, so a failed save leaves the cached list untouched.
            List<BizTimeEntity> changed = new ArrayList<>(bizTimeList.time);
            BizTimeEntity entity = new BizTimeEntity();
            entity.begin = begin;
            entity.end = end;
            changed.add(entity);
            saveBizTimes(scope, getShop().getShopId(), changed, callback);
        }
    }

    public void updateBizTime(PageScope scope, String begin, String end, String oldBegin,
                              String oldEnd, RpcResultHandler callback) {
        // Replaces the range matching oldBegin/oldEnd with begin/end; the new range is appended at
        // the end, not put in the old position. Example: with [9-11, 14-18], updating 9-11 to 8-11
        // sends [14-18, 8-11], provided findTime finds 9-11.
        BizTime bizTime = getBizTime();
        if (bizTime != null) {
            BizTimeListEntity bizTimeList = bizTime.getBizTime();
            List<BizTimeEntity> changed = new ArrayList<>(bizTimeList.time);
            // remove(Object) changes the list only if it holds an element equal to what findTime
            // returns; if not, nothing is removed and the new range is just added.
            changed.remove(bizTimeList.findTime(oldBegin, oldEnd));
            BizTimeEntity entity = new BizTimeEntity();
            entity.begin = begin;
            entity.end = end;
            changed.add(entity);
            saveBizTimes(scope, getShop().getShopId(), changed, callback);
        }
    }

    public void deleteBizTime(PageScope scope, String oldBegin, String oldEnd, RpcResultHandler callback) {
        // Removes the matching range and saves it, with the same preconditions and callback rules
        // as addBizTime.
        BizTime bizTime = getBizTime();
        if (bizTime != null) {
            BizTimeListEntity bizTimeList = bizTime.getBizTime();
            List<BizTimeEntity> changed = new ArrayList<>(bizTimeList.time);
            changed.remove(bizTimeList.findTime(oldBegin, oldEnd));
            saveBizTimes(scope, getShop().getShopId(), changed, callback);
        }
    }

    private void saveBizTimes(PageScope scope, String shopId, List<BizTimeEntity> changed,
                              RpcResultHandler callback) {
        // Saves the list as JSON, then on each reply requests the business times again and
        // publishes the server's copy, so the cache reflects what the server stored, not the list
        // sent. Only save errors pass through RpcErrorConsumer, since doOnError sits before
        // concatMap. Any error ends in callback.onRpcFailure, so callback must be non-null.
        io.reactivex.disposables.Disposable disposable = RpcServiceManager.getAccountBillApi()
                .saveBizTime(GsonUtil.toJson(changed))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(new RpcErrorConsumer())
                .concatMap(MerchantRepo::requestBizTimes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onBizTimeLoaded(callback, (BizTime) o),
                        throwable -> onBizTimeError(callback, (Throwable) throwable));
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    static final ObservableSource requestBizTimes(Object o) throws Exception {
        // Ignores the save result and returns the business-time request for concatMap to follow.
        return RpcServiceManager.getAccountBillApi().getBizTime();
    }

    final void onBizTimeLoaded(RpcResultHandler callback, BizTime bizTime) throws Exception {
        // The callback runs before bizTime is replaced, so getBizTime inside the callback still
        // returns the old value.
        callback.onRpcSuccess(-1);
        MerchantRepo.this.bizTimeProcessor.onNext((this.bizTime = bizTime));
    }

    static final void onBizTimeError(RpcResultHandler callback, Throwable throwable) throws Exception {
        callback.onRpcFailure();
    }

    public void updateOpenDays(PageScope scope, List<Integer> days, RpcResultHandler callback) {
        // Saves the open days as JSON, then reloads business times as saveBizTimes does; the
        // reloaded BizTime replaces the cache.
        io.reactivex.disposables.Disposable disposable = RpcServiceManager.getAccountBillApi()
                .saveOpenDays(GsonUtil.toJson(days))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(new RpcErrorConsumer())
                .concatMap(MerchantRepo::requestOpenDays)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onBizTimeUpdated(callback, (BizTime) o),
                        throwable -> onUpdateError(callback, (Throwable) throwable));
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    static final ObservableSource requestOpenDays(Object o) throws Exception {
        return RpcServiceManager.getAccountBillApi().getBizTime();
    }

    final void onBizTimeUpdated(RpcResultHandler callback, BizTime bizTime) throws Exception {
        // Same order as onBizTimeLoaded: callback first, then the cache is updated and emitted.
        callback.onRpcSuccess(-1);
        MerchantRepo.this.bizTimeProcessor.onNext((this.bizTime = bizTime));
    }

    static final void onUpdateError(RpcResultHandler callback, Throwable throwable) throws Exception {
        callback.onRpcFailure();
    }

    public void updateAvgProduceTime(PageScope scope, int time, RpcResultHandler callback) {
        // Sends the new average produce time. Only on success is it cached and emitted, so a
        // failure leaves getAvgProduceTime unchanged. callback must be non-null.
        BaseRpcCallback<Object> onSuccess = new BaseRpcCallback<Object>() {
            @Override
            public void onRpcSuccess(Object o) {
                callback.onRpcSuccess(-1);
                avgProduceTime = time;
                avgProduceTimeProcessor.onNext(avgProduceTime);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                callback.onRpcFailure();
            }
        };
        Rpc rpc = RpcServiceManager.getAccountBillApi().setAvgProduceTime(time, onSuccess);
        if (scope != null) {
            attach(scope, rpc);
        }
    }

    public void updateShopPics(PageScope scope, ArrayList<String> uris, RpcResultHandler callback) {
        // Does nothing without loaded shop detail. On success it changes the pictures on the held
        // ShopDetail and emits a new ShopDetail built from it, rather than re-emitting the same
        // instance. callback must be non-null.
        ShopDetail shopDetail = getShopInfo();
        if (shopDetail != null) {
            String shopId = shopDetail.getShopId();
            BaseRpcCallback<Object> onSuccess = new BaseRpcCallback<Object>() {
                @Override
                public void onRpcSuccess(Object o) {
                    callback.onRpcSuccess(-1);
                    shopDetail.setShopPics(uris);
                    shopInfoProcessor.onNext(new ShopDetail(shopDetail));
                }

                @Override
                public void onRpcFailure(SFRpcException e) {
                    super.onRpcFailure(e);
                    callback.onRpcFailure();
                }
            };
            Rpc rpc = RpcServiceManager.getAccountBillApi().updateShopPics(
                    GsonUtil.toJson(uris), onSuccess);
            if (scope != null) {
                attach(scope, rpc);
            }
        }
    }

    public BizTime getBizTime() {
        return bizTime;
    }

    public int getAvgProduceTime() {
        return avgProduceTime;
    }

    public void observeDeliveryTime(PageScope scope, io.reactivex.functions.Consumer<DeliveryTimeEntity> consumer) {
        // The disposable is not returned, so it subscribes only when a scope is given; with a null
        // scope nothing happens. Being a PublishProcessor, it delivers only values fetched after
        // subscribing.
        if (scope != null) {
            attach(scope, new DisposableCanceller(deliveryTimeProcessor
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new ErrorLogConsumer())));
        }
    }

    public void observeBizTime(PageScope scope, io.reactivex.functions.Consumer<BizTime> consumer) {
        // Subscribes only with a scope. It receives values from fetchBizTime, setBizTimes and the
        // save flows, with no replay of bizTime.
        if (scope != null) {
            attach(scope, new DisposableCanceller(bizTimeProcessor
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new ErrorLogConsumer())));
        }
    }

    public void observeAvgProduceTime(PageScope scope, io.reactivex.functions.Consumer<Integer> consumer) {
        // Consecutive equal times are dropped, so setBizTimes with an unchanged value does not
        // notify.
        if (scope != null) {
            attach(scope, new DisposableCanceller(avgProduceTimeProcessor
                    .observeOn(AndroidSchedulers.mainThread())
                    .distinctUntilChanged()
                    .subscribe(consumer, new ErrorLogConsumer())));
        }
    }

    public void setBizTimes(BizTimeListEntity entity, int avgProduceTime) {
        // Updates business times locally without a request. The range list applies only if bizTime
        // is already loaded, while avgProduceTime is always set and emitted. Example: called
        // before any fetch, only the produce time changes.
        if (bizTime != null) {
            bizTime.setBizTime(entity);
            bizTimeProcessor.onNext(bizTime);
        }
        this.avgProduceTime = avgProduceTime;
        avgProduceTimeProcessor.onNext(this.avgProduceTime);
    }

    public void fetchDeliveryTime(PageScope scope) {
        // Requests the delivery time when a shop is selected and emits the result; a failure gets
        // only the base handling and emits nothing.
        Shop shop = getShop();
        if (shop != null) {
            String shopId = shop.getShopId();
            BaseRpcCallback<DeliveryTimeEntity> onSuccess = new BaseRpcCallback<DeliveryTimeEntity>() {
                @Override
                public void onRpcSuccess(DeliveryTimeEntity entity) {
                    MerchantRepo.this.deliveryTimeProcessor.onNext(entity);
                }

                @Override
                public void onRpcFailure(SFRpcException e) {
                    super.onRpcFailure(e);
                }
            };
            Rpc rpc = RpcServiceManager.getAccountBillApi().getDeliveryTime(onSuccess);
            if (scope != null) {
                attach(scope, rpc);
            }
        }
    }

    public void fetchBizTime(PageScope scope) {
        // Loads business times into the cache and stream; errors go to RpcErrorConsumer, and there
        // is no callback.
        io.reactivex.disposables.Disposable disposable = RpcServiceManager.getAccountBillApi().getBizTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> setBizTime(o), new RpcErrorConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    final void setBizTime(BizTime bizTime) throws Exception {
        bizTimeProcessor.onNext((this.bizTime = bizTime));
    }

    public void loadBizTime(PageScope scope, BaseRpcCallback<BizTime> callback) {
        // Unlike fetchBizTime, the result goes only to the callback; bizTime and bizTimeProcessor
        // are not updated.
        Rpc rpc = RpcServiceManager.getAccountBillApi().fetchBizTime(callback);
        if (scope != null) {
            attach(scope, rpc);
        }
    }

    public void observeStatus(PageScope scope, io.reactivex.functions.Consumer<PhoneListEntity> consumer) {
        // Receives statuses from fetchShopStatus and updateShopTags; as a PublishProcessor it has
        // no replay.
        io.reactivex.disposables.Disposable disposable = statusProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    public void updateShopTags(PageScope scope, List<String> tags,
                               final RpcResultHandler callback) {
        // Saves tags for the current shop, then reloads its status and emits it. getShop() must be
        // non-null at call time, and requestShopTags reads getShop() again when the reload starts.
        io.reactivex.disposables.Disposable disposable = RpcServiceManager.getAccountBillApi()
                .updateShopTags(getShop().getShopId(), GsonUtil.toJson(tags))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(new RpcErrorConsumer())
                .concatMap(this::requestShopTags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onShopTagsUpdated(callback, (PhoneListEntity) o), new RpcErrorConsumer() {
                    @Override
                    protected void onRpcFailure(SFRpcException e) {
                        super.onRpcFailure(e);
                        callback.onRpcFailure();
                    }
                });

        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    final ObservableSource requestShopTags(Object o) throws Exception {
        // Uses the shop that is current when the save completes; this can differ from the shop
        // whose tags were saved if switchShop ran in between.
        return RpcServiceManager.getAccountBillApi().getShopStatus(getShop().getShopId());
    }

    final void onShopTagsUpdated(RpcResultHandler callback, PhoneListEntity entity) throws Exception {
        // Emits before calling back, the reverse of onBizTimeLoaded.
        statusProcessor.onNext(entity);
        callback.onRpcSuccess(-1);
    }

    public void fetchShopStatus(PageScope scope, RpcResultHandler callback) {
        // Loads the status of the current shop; getShop() must be non-null, and callback is needed
        // on both paths.
        io.reactivex.disposables.Disposable disposable = RpcServiceManager.getAccountBillApi()
                .getShopStatus(getShop().getShopId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onShopStatusLoaded(callback, o), new RpcErrorConsumer() {
                    @Override
                    protected void onRpcFailure(SFRpcException e) {
                        super.onRpcFailure(e);
                        callback.onRpcFailure();
                    }
                });
        if (scope != null) {
            attach(scope, new DisposableCanceller(disposable));
        }
    }

    final void onShopStatusLoaded(RpcResultHandler callback, PhoneListEntity entity) throws Exception {
        statusProcessor.onNext(entity);
        callback.onRpcSuccess(-1);
    }

    public void syncMerchantInfo() {
        // Sends the current shop id and the merchant logo. It needs both a shop and a merchant,
        // and otherwise sends nothing. The request is not attached to any scope, and its reply is
        // ignored.
        Shop shop = getShop();
        if (shop != null) {
            Merchant merchant = getMerchant();
            if (merchant != null) {
                RpcServiceManager.getAccountBillApi().syncMerchantInfo(shop.getShopId(),
                        merchant.getLogo(), new BaseRpcCallback<Object>() {
                            @Override
                            public void onRpcSuccess(Object result) {
                            }
                        });
            }
        }
    }

    static final class MerchantStore extends PersistentStorage<Merchant> {
        @Override
        protected long expiredTimeMillis() {
            // 14 * 24 * 3600 * 1000 = 1,209,600,000 ms, or 14 days; the product is computed in
            // int, still below 2,147,483,647, then widened to long.
            return 14 * 24 * 3600 * 1000;
        }
    }

    static final class CurrShopStore extends PersistentStorage<Shop> {
        @Override
        protected long expiredTimeMillis() {
            // Same 14-day expiry as MerchantStore.
            return 14 * 24 * 3600 * 1000;
        }
    }

    static final class CurrContractorStore extends PersistentStorage<Contractor> {
        @Override
        protected long expiredTimeMillis() {
            // Same 14-day expiry as MerchantStore.
            return 14 * 24 * 3600 * 1000;
        }
    }
}
