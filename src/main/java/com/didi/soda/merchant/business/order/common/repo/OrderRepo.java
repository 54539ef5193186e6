/*
 * Keeps the merchant's ongoing orders, pending print ids, order details and dashboard data in Rx
 * processors and fills them from order RPCs. A refresh fetches the list, unless forced only after
 * the configured polling interval has passed. It then publishes the list, asks the server to
 * confirm unconfirmed orders and emits ids of unprinted orders. After a confirm it re-fetches and
 * speaks each newly confirmed order. Shop open and close requests, and list refreshes when a
 * remote toggle allows it, run through one serial task queue. Many requests are attached to a page
 * scope so they end with the page.
 */
package com.didi.soda.merchant.business.order.common.repo;

import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.LoadTask;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.RepoCallback;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.account.common.model.BizStatusEntity;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;
import com.didi.soda.merchant.business.order.common.model.OrderCancelReason;
import com.didi.soda.merchant.business.order.common.model.OrderConfirmedIds;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResult;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResult;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.common.model.PlaceholderModel;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.repo.AppConfigRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.DisposableCanceller;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.support.Predicate;
import com.didi.soda.merchant.common.task.CallbackTask;
import com.didi.soda.merchant.function.push.model.PushPollingEntity;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.Rpc;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Repo<Void> for its lifecycle and task attachment only; the generic getResult, setResult
 * and load all throw, so data is read through the observe, subscribe and get methods below.
 */
public class OrderRepo extends Repo<Void> {
    private Logger2 logger = LoggerProvider.getLogger("jdoe");

    /**
     * One queue shared by shop open/close tasks and, when the toggle allows, list refreshes;
     * clearOrders and disposeResources empty it.
     */
    private SerialTaskQueue serialTaskQueue = new SerialTaskQueue();

    /**
     * Latest ongoing (highlighted and serving) orders; as a BehaviorProcessor it replays the
     * current list to every new subscriber.
     */
    private BehaviorProcessor<List<OrderV2>> ongoingOrders;
    /**
     * Hot stream of order ids that still need printing; subscribers only receive ids emitted after
     * they subscribe.
     */
    private PublishProcessor<String> printOrderIds;
    private PublishProcessor<OrderDetailEntity> orderDetail;
    /**
     * Created without a default, so dashboard subscribers receive nothing until the first
     * onDashboardLoaded.
     */
    private BehaviorProcessor<DashboardEntity> dashboard;
    /**
     * Server time of the last successful list refresh; the default 0 lets the first unforced
     * refresh pass once server time reaches the polling interval.
     */
    private BehaviorProcessor<Long> lastRefreshTime = BehaviorProcessor.createDefault(0L);
    /**
     * Ids already announced after a confirm; entries are only ever added, so an id recorded in an
     * earlier pass is skipped later.
     */
    private List<String> confirmedIds;

    private CompositeDisposable disposables = new CompositeDisposable();

    public OrderRepo() {
        confirmedIds = new ArrayList<>();
    }

    @Override
    protected void initProcessors() {
        super.initProcessors();
        // Seeded with an empty list so findOngoingOrder, removeOrderById and getOngoingOrders have
        // a list to read before any refresh.
        ongoingOrders = BehaviorProcessor.createDefault(new ArrayList<OrderV2>());
        printOrderIds = PublishProcessor.create();
        orderDetail = PublishProcessor.create();
        dashboard = BehaviorProcessor.create();
    }

    @Override
    protected void disposeResources() {
        super.disposeResources();
        disposables.dispose();
        serialTaskQueue.clear();

        // Completing the processors ends every subscription made through the observe and subscribe
        // methods with onComplete.
        ongoingOrders.onComplete();
        dashboard.onComplete();
        printOrderIds.onComplete();
        orderDetail.onComplete();
    }

    /**
     * @throws UnsupportedOperationException Get method is unsupported.
     */
    @Override
    @Deprecated
    public Void getResult() {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException Update method is unsupported.
     *                                       Please use refreshOrderList method.
     */
    @Override
    @Deprecated
    public void setResult(Void result) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException load method is unsupported.
     */
    @Deprecated
    @Override
    public LoadTask<Void> load(PageScope scope, RepoCallback<Void> callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replaces the list with a new empty one and drops queued serial tasks, including pending
     * refreshes and shop open/close requests; lastRefreshTime and confirmedIds are kept.
     */
    public void clearOrders() {
        if (ongoingOrders != null) {
            ongoingOrders.onNext(new ArrayList<OrderV2>());
        }
        serialTaskQueue.clear();
    }

    /**
     * Linear scan of the cached list only, with no network call; returns null for an empty id or
     * when no order matches.
     */
    public OrderV2 findOngoingOrder(String orderId) {
        logger.info("findOnGoingOrderByOrderId -> " + orderId);
        if (TextUtils.isEmpty(orderId)) {
            logger.info("orderId empty");
            return null;
        }

        List<OrderV2> orders = ongoingOrders.getValue();
        if (orders != null && !orders.isEmpty()) {
            for (OrderV2 order : orders) {
                if (orderId.equals(order.orderId)) {
                    logger.info("found in ongoing");
                    return order;
                }
            }
        }
        logger.info("not found");
        return null;
    }

    /**
     * distinctUntilChanged drops a list equal (by List.equals) to the one emitted just before it.
     */
    public Flowable<List<OrderV2>> observeOngoingOrders() {
        return ongoingOrders.distinctUntilChanged();
    }

    /**
     * hide() exposes the stream without letting callers cast it back to a processor and emit into
     * it.
     */
    public Flowable<String> observePrintOrderIds() {
        return printOrderIds.hide();
    }

    public Flowable<OrderDetailEntity> observeOrderDetail() {
        return orderDetail.hide();
    }

    /**
     * Delivers dashboard updates on the main thread; errors only reach ErrorLogConsumer. With a
     * null scope the subscription is not attached to any page.
     */
    public void subscribeDashboard(final PageScope scope, Consumer<DashboardEntity> callback) {
        Disposable disposable = dashboard.distinctUntilChanged()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new ErrorLogConsumer());
        bindDisposable(scope, disposable);
    }

    /**
     * Same pipeline as subscribeDashboard for the order list, but the canceller is attached
     * directly instead of through bindDisposable.
     */
    public void subscribeOngoingOrders(final PageScope scope, Consumer<List<OrderV2>> callback) {
        Disposable disposable = ongoingOrders.distinctUntilChanged()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new ErrorLogConsumer());
        attachTask(scope, new DisposableCanceller(disposable));
    }

    /**
     * Forced refresh that also reports the result or failure to callback; unconfirmed orders are
     * sent for confirmation.
     */
    public void refreshOrderListWithCallback(final PageScope scope, BaseRpcCallback<OrderListResult> callback) {
        fetchOrderList(scope, callback, true, null, true);
    }

    /**
     * With force false the call is skipped when the last successful refresh is newer than the
     * polling interval.
     */
    public void refreshOrderList(PageScope scope, boolean force) {
        fetchOrderList(scope, null, force, null, true);
    }

    /**
     * Shared refresh path. runnable runs after the list is published. needConfirm chooses whether
     * unconfirmed ids are confirmed, and is false for the re-fetch after a confirm so that
     * re-fetch cannot start another confirm.
     */
    private void fetchOrderList(final PageScope scope, BaseRpcCallback<OrderListResult> oCallback, boolean force,
                                final Runnable runnable, final boolean needConfirm) {
        // Minimum gap between unforced refreshes, read from app config on every call and compared
        // with server-clock times.
        long minInternal = RepoAccess.getRepo(AppConfigRepo.class).getConfig().getPolling();
        logger.info("refreshOrderList -> force = " + force
                + ", time diff = " + (ServerClock.getServerTime() - lastRefreshTime.getValue()));
        // Example: interval 10000, last refresh 50000, now 58000 gives a diff of 8000, so an
        // unforced call returns without a request; at 60000 it proceeds. A skipped call never
        // invokes callback or runnable.
        if (force || ServerClock.getServerTime() - lastRefreshTime.getValue() >= minInternal) {
            final BaseRpcCallback<OrderListResult> callback = oCallback;
            // a remote toggle decides whether the refresh goes through the serial task queue
            if (Apollo.getToggle("B_Android_SerialTask_Polling").allow()) {
                logger.info("ApolloToggle.TOGGLE_ORDER_LIST_SERIAL_TASK append task");
                // Queued path: the blocking fetchOrderList runs as a queue task, so it is ordered
                // with the open/close tasks in the same queue; Discard is the append mode passed
                // for refreshes.
                serialTaskQueue.append(new CallbackTask<OrderListResult>(new BaseRpcCallback<OrderListResult>() {
                    @Override
                    public void onRpcSuccess(OrderListResult result) {
                        logger.info("ApolloToggle.TOGGLE_ORDER_LIST_SERIAL_TASK onRpcSuccess");
                        if (callback != null) {
                            callback.onRpcSuccess(result);
                        }
                        // The caller's callback runs before the repo publishes the result, so at
                        // that moment getOngoingOrders still returns the previous list.
                        onOrderListRefreshed(scope, result.unconfirmed, result.collectHighlightAndServing(),
                                runnable, needConfirm);
                    }

                    @Override
                    public void onRpcFailure(SFRpcException exception) {
                        // The base failure handling runs first, then the caller's callback; the
                        // repo state and lastRefreshTime stay untouched.
                        super.onRpcFailure(exception);
                        if (callback != null) {
                            callback.onRpcFailure(exception);
                        }
                    }
                }) {
                    @Override
                    protected OrderListResult execute() {
                        logger.info("ApolloToggle.TOGGLE_ORDER_LIST_SERIAL_TASK execute");
                        return RpcServiceManager.getOrderApi().fetchOrderList();
                    }
                }, SerialTaskQueue.AppendMode.Discard);
            } else {
                // Without the toggle the async API is called directly, bypassing the queue and its
                // ordering with shop tasks.
                RpcServiceManager.getOrderApi().fetchOrderListAsync(new BaseRpcCallback<OrderListResult>() {
                    @Override
                    public void onRpcSuccess(OrderListResult result) {
                        if (callback != null) {
                            callback.onRpcSuccess(result);
                        }
                        onOrderListRefreshed(scope, result.unconfirmed, result.collectHighlightAndServing(),
                                runnable, needConfirm);
                    }

                    @Override
                    public void onRpcFailure(SFRpcException exception) {
                        super.onRpcFailure(exception);
                        if (callback != null) {
                            callback.onRpcFailure(exception);
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies a successful refresh in a fixed order: publish the list, stamp the time, confirm,
     * emit print ids, then run runnable.
     */
    private void onOrderListRefreshed(PageScope scope, List<String> unconfirmOrders, List<OrderV2> highlightNServing,
                                      Runnable runnable, boolean needConfirm) {
        logger.info("refreshOrderList -> onOrderListRefreshSuccess");
        // Published before runnable runs, so refreshAfterConfirm reads this new list through
        // getValue.
        ongoingOrders.onNext(highlightNServing);
        // Stamped only on success, so after a failed refresh the next unforced call is not
        // throttled by it.
        lastRefreshTime.onNext(ServerClock.getServerTime());
        // Confirmation happens only when enabled and at least one unconfirmed id came back.
        if (needConfirm && unconfirmOrders != null && !unconfirmOrders.isEmpty()) {
            confirmOrders(scope, unconfirmOrders);
        }
        List<OrderV2> orderList = highlightNServing;
        // Print ids come from the whole ongoing list, so an order with printed 0 is emitted again
        // on every refresh until the server reports it otherwise.
        if (orderList != null && !orderList.isEmpty()) {
            logger.info("refreshOrderList -> printOrders");
            printOrders(orderList);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Emits ids whose printed field is 0, in list order; any other value is skipped.
     */
    private void printOrders(List<OrderV2> orderList) {
        for (OrderV2 order : orderList) {
            if (order.printed == 0) {
                logger.info("printOrder -> need print -> " + order.orderId);
                printOrderIds.onNext(order.orderId);
            }
        }
    }

    /**
     * Sends the ids as one JSON array string. Nothing is sent when no shop is loaded or when its
     * open status is anything but 1.
     */
    public void confirmOrders(final PageScope scope, List<String> ids) {
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        Shop shop = merchantRepo.getShop();
        if (shop == null) {
            logger.info("confirm currShop == null");
            return;
        }
        int shopOnlineType = shop.getOpenStatus();
        if (shopOnlineType != 1) {
            logger.info("confirm onlineType != Shop.BIZ_STATUS_SHOP_OPEN_DOOR " + shopOnlineType);
            return;
        }
        Disposable disposable = RpcServiceManager.getOrderApi().confirmOrders(GsonUtil.toJson(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onConfirmOrdersSuccess(scope, result),
                        new RpcErrorConsumer());
        bindDisposable(scope, disposable);
    }

    /**
     * A null or empty confirmed list ends here. Otherwise a forced re-fetch with needConfirm false
     * runs, and once it has published, the confirmed ids are checked against that new list.
     */
    final void onConfirmOrdersSuccess(PageScope scope, OrderConfirmedIds result) throws Exception {
        if (result.confirmedIds == null || result.confirmedIds.size() == 0) {
            logger.info("confirm success confirmedIds null");
            return;
        }
        fetchOrderList(scope, null, true, () -> refreshAfterConfirm(result), false);
    }

    final void refreshAfterConfirm(OrderConfirmedIds result) {
        logger.info("confirm -> refreshOrderList runnable");
        checkConfirmedOrders(result.confirmedIds, ongoingOrders.getValue());
    }

    /**
     * Announces each confirmed id found in the ongoing list and not yet in confirmedIds. Example:
     * confirmedIds [a], confirmed [a, b, c], ongoing holds only b: a is skipped, b is spoken and
     * recorded, and c is neither spoken nor recorded, so a later pass can still announce it.
     */
    private synchronized void checkConfirmedOrders(List<String> confirmedIdList, List<OrderV2> ongoingOrderList) {
        if (confirmedIdList == null
                || ongoingOrderList == null) {
            logger.info("onConfirmRefreshSuccess confirmedIdList "
                    + confirmedIdList + ", ongoingOrderList " + ongoingOrderList);
            return;
        }
        for (String id : confirmedIdList) {
            OrderV2 order = null;
            logger.info("onConfirmRefreshSuccess confirmedId " + id);
            if (confirmedIds.contains(id)) {
                logger.info("onConfirmRefreshSuccess contains id " + id);
                continue;
            } else {
                for (OrderV2 highLights : ongoingOrderList) {
                    logger.info("onConfirmRefreshSuccess ongoingOrderList orderId " + highLights.orderId);
                    if (id.equals(highLights.orderId)) {
                        order = highLights;
                        logger.info("onConfirmRefreshSuccess find newId " + id);
                        TtsAnnouncer.speakWithArgs(6, order.orderIndex);
                        confirmedIds.add(id);
                    }
                }
            }
        }
    }

    /**
     * A loaded detail goes to the orderDetail stream, not to a callback; errorCallback runs only
     * for failures that reach RpcErrorConsumer.onRpcFailure.
     */
    public void loadOrderDetail(final PageScope scope, final String orderId, final Runnable errorCallback) {
        Disposable disposable = RpcServiceManager.getOrderApi().getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> publishOrderDetail(entity),
                        new RpcErrorConsumer() {

                            @Override
                            protected void onRpcFailure(SFRpcException exception) {
                                if (errorCallback != null) {
                                    errorCallback.run();
                                }
                            }
                        });
        bindDisposable(scope, disposable);
    }

    /**
     * Each loaded entity goes to current observers of observeOrderDetail; nothing is cached for
     * later subscribers.
     */
    final void publishOrderDetail(OrderDetailEntity entity) throws Exception {
        orderDetail.onNext(entity);
    }

    /**
     * Fetches one page of order history and forwards it to oCallback, passing a fixed 20 after
     * start. The Rpc is returned so the caller can cancel it, and is also cancelled with scope
     * when one is given.
     */
    public Rpc fetchOrderPage(final PageScope scope, int type, long startTime, long endTime,
                              int start, final BaseRpcCallback<OrderHistoryListResult> oCallback) {
        final BaseRpcCallback<OrderHistoryListResult> callback = oCallback;
        Rpc rpc = RpcServiceManager.getOrderApi().getOrderHistory(type, startTime, endTime,
                start, 20, new BaseRpcCallback<OrderHistoryListResult>() {
                    @Override
                    public void onRpcSuccess(OrderHistoryListResult result) {
                        if (callback != null) {
                            callback.onRpcSuccess(result);
                        }
                    }

                    @Override
                    public void onRpcFailure(SFRpcException exception) {
                        super.onRpcFailure(exception);
                        if (callback != null) {
                            callback.onRpcFailure(exception);
                        }
                    }
                });
        if (scope != null) {
            attachTask(scope, rpc::cancel);
        }
        return rpc;
    }

    /**
     * Looks up a single order through searchOrder with a fixed argument of 1; the result is
     * forwarded unchanged.
     */
    public Rpc fetchOrderDetail(PageScope scope, String orderId, final BaseRpcCallback<OrderSearchResult> oCallback) {
        final BaseRpcCallback<OrderSearchResult> callback = oCallback;
        Rpc rpc = RpcServiceManager.getOrderApi().searchOrder(orderId, 1, new BaseRpcCallback<OrderSearchResult>() {
            @Override
            public void onRpcSuccess(OrderSearchResult result) {
                if (callback != null) {
                    callback.onRpcSuccess(result);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                if (callback != null) {
                    callback.onRpcFailure(exception);
                }
            }

            // Returns true for every exception, so this callback reports all errors as intercepted
            // whatever their code.
            @Override
            public boolean interceptError(SFRpcException exception) {
                return true;
            }
        });
        if (scope != null) {
            attachTask(scope, rpc::cancel);
        }
        return rpc;
    }

    /**
     * Queued with Replace mode. On success it tracks the event, updates the shop status, forces a
     * list refresh and then runs callback. On failure error.func is called without a null check,
     * so error must be non-null.
     */
    public void openShop(final PageScope scope, final Runnable callback,
                         final Predicate<SFRpcException> error) {
        bindCallback(scope, serialTaskQueue.append(new CallbackTask<BizStatusEntity>(new BaseRpcCallback<BizStatusEntity>() {
            @Override
            public void onRpcSuccess(BizStatusEntity result) {
                logger.info("open succ status -> " + result.bizStatus);
                MerchantEventTracker.create("soda_b_shop_open_ck").track();
                RepoAccess.getRepo(MerchantRepo.class).updateShopType(result.bizStatus);
                logger.info("refresh by open succ");
                // Forced, so the polling interval cannot delay the order list after the shop
                // opens.
                refreshOrderList(scope, true);
                if (callback != null) {
                    callback.run();
                }
            }

            // Code 11040 counts as intercepted in addition to whatever the base callback
            // intercepts; the task below repeats the same check.
            @Override
            public boolean interceptError(SFRpcException rpcException) {
                return rpcException.getCode() == 11040 || super.interceptError(rpcException);
            }

            @Override
            public void onRpcFailure(SFRpcException rpcException) {
                super.onRpcFailure(rpcException);
                error.func(rpcException);
            }
        }) {
            @Override
            public boolean interceptError(SFRpcException rpcException) {
                return rpcException.getCode() == 11040 || super.interceptError(rpcException);
            }

            @Override
            protected BizStatusEntity execute() throws Exception {
                return RpcServiceManager.getOrderApi().openShop();
            }
        }, SerialTaskQueue.AppendMode.Replace));
    }

    /**
     * Same queued Replace pattern as openShop, without the list refresh or the 11040 check; error
     * must likewise be non-null.
     */
    public void closeShop(PageScope scope, final Runnable callback,
                          final Predicate<SFRpcException> error) {
        bindCallback(scope, serialTaskQueue.append(new CallbackTask<BizStatusEntity>(new BaseRpcCallback<BizStatusEntity>() {

            @Override
            public void onRpcSuccess(BizStatusEntity result) {
                MerchantEventTracker.create("soda_b_shop_close_ck").track();
                RepoAccess.getRepo(MerchantRepo.class).updateShopType(result.bizStatus);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onRpcFailure(SFRpcException rpcException) {
                super.onRpcFailure(rpcException);
                error.func(rpcException);
            }
        }) {
            @Override
            protected BizStatusEntity execute() throws Exception {
                return RpcServiceManager.getOrderApi().closeShop();
            }
        }, SerialTaskQueue.AppendMode.Replace));
    }

    /**
     * Fire-and-forget poll; scope is not used and failures get only the base handling. A positive
     * bizStatus updates a loaded shop; zero or negative leaves it unchanged.
     */
    public void pollMerchantStatus(final PageScope scope) {
        RpcServiceManager.getPushMessageApi().pollPush(new BaseRpcCallback<PushPollingEntity>() {
            @Override
            public void onRpcSuccess(PushPollingEntity result) {
                logger.info("polling ret = " + result.result + ", bizStatus = " + result.bizStatus);
                MerchantEventTracker.create("soda_b_polling").addParam("status", result.bizStatus).track();
                MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
                if (repo.getShop() == null) {
                    return;
                }
                if (result.bizStatus > 0) {
                    repo.updateShopType(result.bizStatus);
                }
            }
        });
    }

    /**
     * Passes callback straight to the API; this method only ties the request's cancellation to
     * scope.
     */
    public void fetchCancelReasons(final PageScope scope,
                                   int role, BaseRpcCallback<OrderCancelReason> callback) {
        Rpc rpc = RpcServiceManager.getOrderApi().getCancelReasons(role, callback);
        attachTask(scope, rpc::cancel);
    }

    /**
     * Like fetchCancelReasons, the caller's callback receives the response unchanged and the Rpc
     * is cancelled with scope.
     */
    public void submitOrderAction(
            final PageScope scope, String orderId, String reason,
            String extData, BaseRpcCallback<PlaceholderModel> callback) {
        Rpc rpc = RpcServiceManager.getOrderApi().submitOrderAction(orderId, reason, extData, callback);
        attachTask(scope, rpc::cancel);
    }

    /**
     * consumer receives the raw response on the main thread; failures go only to RpcErrorConsumer.
     */
    public void updateOrderStatus(final PageScope scope, String orderId, final Consumer<Object> consumer) {
        Disposable disposable = RpcServiceManager.getOrderApi().updateOrderStatus(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new RpcErrorConsumer());

        bindDisposable(scope, disposable);
    }

    /**
     * On success the order is first removed locally, then a forced refresh fetches the server's
     * list.
     */
    public void finishOrder(final PageScope scope, String orderId, String extData, int completeType) {
        Disposable disposable = RpcServiceManager.getOrderApi().completeOrder(orderId, extData, completeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> removeOrderFromOngoing(orderId, response), new RpcErrorConsumer());

        bindDisposable(scope, disposable);
    }

    final void removeOrderFromOngoing(String orderId, Object response) throws Exception {
        removeOrderById(orderId);
        // With a null scope, any confirm started by this refresh is not attached to a page.
        refreshOrderList(null, true);
    }

    /**
     * Copies the current list, removes the first entry whose id matches and emits the copy.
     * Example: [A, B, C] with B gives [A, C]. An unknown id still emits an unchanged copy, which
     * observeOngoingOrders drops as equal.
     */
    private void removeOrderById(String orderId) {
        // Works on a copy so the list already emitted to subscribers is never mutated.
        List<OrderV2> orders = new ArrayList<>(ongoingOrders.getValue());
        int index = -1;
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderId.equals(orderId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            orders.remove(index);
        }
        ongoingOrders.onNext(orders);
    }

    /**
     * Requires a loaded shop; without one it returns without a request.
     */
    public void refreshDashboard(final PageScope scope) {
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        Shop shop = repo.getShop();
        if (shop == null) {
            logger.info("dashboard, shop is null.");
            return;
        }
        Disposable disposable = RpcServiceManager.getOrderApi().getDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onDashboardLoaded(entity), new RpcErrorConsumer());
        // Wrapped as a TaskHandle so bindCallback can cancel the subscription with the page.
        DisposableCanceller canceller = new DisposableCanceller(disposable);
        bindCallback(scope, canceller);
    }

    /**
     * The shop status is updated from the dashboard before the dashboard itself is emitted to
     * subscribers.
     */
    final void onDashboardLoaded(DashboardEntity result) throws Exception {
        logger.info("dashboard, on success bizStatus = " + result.bizStatus);
        RepoAccess.getRepo(MerchantRepo.class).updateShopType(result.bizStatus);
        dashboard.onNext(result);
    }

    /**
     * Returns the list held by the processor itself rather than a copy, or an empty list before
     * any refresh.
     */
    public List<OrderV2> getOngoingOrders() {
        return ongoingOrders.getValue();
    }

    /**
     * Ties the Disposable to the page only when a scope is given; with null it is not tracked
     * here.
     */
    private void bindDisposable(PageScope scope, Disposable disposable) {
        if (scope != null) {
            attachTask(scope, new DisposableCanceller(disposable));
        }
    }

    /**
     * Same scope binding for any TaskHandle, such as a serial queue entry or a
     * DisposableCanceller.
     */
    private void bindCallback(PageScope scope, TaskHandle handle) {
        if (scope != null) {
            attachTask(scope, handle);
        }
    }
}
