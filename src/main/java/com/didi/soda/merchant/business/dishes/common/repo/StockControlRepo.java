/*
 * Holds the state of the dish stock screens and fetches it from the dishes RPC service. Category
 * and item lists are cached in fields and pushed to observers through Rx processors created in
 * onCreate, so onCreate must run before any observe, load or set call, and observers receive
 * values on the Android main thread. Item queries, edits, uploads and navigation loads go through
 * one SerialTaskQueue, while detail, recommendation, recycle and snapshot queries call the service
 * directly. Each request or subscription is bound to the given PageScope when that scope is
 * non-null, and StockRpcRequestFlow passes results on only while that scope is active.
 */
package com.didi.soda.merchant.business.dishes.common.repo;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.CategoryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.model.FavorListEntity;
import com.didi.soda.merchant.business.dishes.common.model.IntRangeEntity;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockImportNotificationEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.common.model.StockItemListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockNavigationEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockRecommendFavorEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockStatusHolder;
import com.didi.soda.merchant.business.dishes.common.rpc.DishRpc;
import com.didi.soda.merchant.business.dishes.common.task.EditCategoryTask;
import com.didi.soda.merchant.business.dishes.common.task.EditItemTask;
import com.didi.soda.merchant.business.dishes.common.task.QueryItemStatusTask;
import com.didi.soda.merchant.business.dishes.common.task.QueryStockNavigationTask;
import com.didi.soda.merchant.common.model.ServerUrlConfig;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.support.DisposableCanceller;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.task.ImgUploadTask;
import com.didichuxing.foundation.rpc.Rpc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 商品库存分类状况list模型
 * </pre>
 */
public class StockControlRepo extends Repo {

    /**
     * Emits 1 when loadCategories starts with showLoading set, 0 after a parsed response and 2 on
     * failure; as a BehaviorProcessor it replays the latest value to a late observer.
     */
    private BehaviorProcessor<Integer> loadingStateEmitter;

    /**
     * Emits 1 when selectCategory starts an item load, 0 when the item query succeeds and 2 when
     * it fails; the latest value is replayed to new observers.
     */
    private BehaviorProcessor<Integer> detailStateEmitter;

    /**
     * A PublishProcessor does not replay, so an observer that subscribes after an emission misses
     * it and must read getCategoryList for the current value.
     */
    private PublishProcessor<List<CategoryInfo>> categoryListEmitter;

    /**
     * Same no-replay rule as the category stream; getStockItems returns the last list stored by a
     * load or by setStockItems.
     */
    private PublishProcessor<List<StockItem>> stockItemsEmitter;

    private PublishProcessor<Boolean> enabledEmitter;

    private PublishProcessor<Boolean> refreshEmitter;

    /**
     * Starts as an empty list from the constructor and is replaced, never mutated, by a load or by
     * setCategoryList.
     */
    private List<CategoryInfo> categoryList;

    /**
     * Null until an item load succeeds or setStockItems runs; a successful response without items
     * sets it back to null.
     */
    private List<StockItem> stockItems;

    private DishRpc stockService;

    /**
     * Passed into each queued category, item and status task; setStockType changes it and flushes
     * the queue when the value differs.
     */
    private String stockType = "1";

    /**
     * Package-private because ReloadStockItemsCallback reads it; it stays null until
     * selectCategory accepts a position.
     */
    CategoryInfo selectedCategory;

    /**
     * Reset to 0 when the scope bound in selectCategory cancels its handles.
     */
    private int selectedIndex;

    /**
     * Serialises the item query, edit, upload and navigation tasks; the direct service calls below
     * do not use it.
     */
    private SerialTaskQueue taskQueue = new SerialTaskQueue();

    /**
     * Last navigation result, or null after a failed navigation load.
     */
    private StockNavigationEntity navigationEntity;

    public StockControlRepo() {
        categoryList = new ArrayList<>();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The processors and the service are created here, not in the constructor, so calling an
        // observe or load method before onCreate throws a NullPointerException.
        categoryListEmitter = PublishProcessor.create();
        stockItemsEmitter = PublishProcessor.create();
        loadingStateEmitter = BehaviorProcessor.create();
        detailStateEmitter = BehaviorProcessor.create();
        enabledEmitter = PublishProcessor.create();
        stockService = RpcServiceManager.getDishesApi();
        refreshEmitter = PublishProcessor.create();
    }

    /**
     * 创建分类事件流,主要用以监听分类数据变化
     */
    public void observeCategories(PageScope scopeCtx, Consumer<List<CategoryInfo>> taskCallback) {
        // observeOn moves delivery to the main thread whatever thread emitted; with a null scope
        // the subscription is not bound and lasts until the processor completes in onDestroy.
        Disposable disposable = categoryListEmitter.observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskCallback);
        if (scopeCtx != null) {
            this.bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    public void observeLoading(PageScope scopeCtx, Consumer<Integer> taskCallback) {
        Disposable disposable = loadingStateEmitter.observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskCallback);
        if (scopeCtx != null) {
            this.bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    /**
     * Fetches categories on an io thread and handles the result on the main thread; showLoading
     * decides whether loadingStateEmitter sees 1 followed by 0 or 2, or nothing at all.
     */
    public void loadCategories(PageScope scopeCtx, boolean showLoading) {
        if (showLoading) {
            loadingStateEmitter.onNext(1);
        }
        Disposable disposable = stockService.getCateByShopId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The service returns Object, so the result is cast here; a response of
                        // any other type throws ClassCastException in this consumer.
                        onCategoriesLoaded(showLoading, (CategoryListEntity) o);
                    }
                }, new RpcErrorConsumer() {
                    @Override
                    protected void onRpcFailure(SFRpcException exception) {
                        super.onRpcFailure(exception);
                        // A failure leaves categoryList unchanged, so observers keep the
                        // categories they already have.
                        if (showLoading) {
                            loadingStateEmitter.onNext(2);
                        }
                    }
                });

        if (scopeCtx != null) {
            this.bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    /**
     * Both branches emit 0 when showLoading is set, so the loading state does not stay at 1 after
     * a response; only a non-null category list replaces the cache and notifies observers, and a
     * response without categories keeps the old list.
     */
    final void onCategoriesLoaded(boolean showLoading, CategoryListEntity entity) throws Exception {
        if (entity.categories != null) {
            if (showLoading) {
                loadingStateEmitter.onNext(0);
            }
            categoryList = entity.categories;
            categoryListEmitter.onNext(categoryList);
        } else {
            if (showLoading) {
                loadingStateEmitter.onNext(0);
            }
        }
    }

    /**
     * Replaces the cache and notifies observers at once; a null list makes the processor throw,
     * because RxJava 2 processors reject null items.
     */
    public void setCategoryList(List<CategoryInfo> list) {
        categoryList = list;
        categoryListEmitter.onNext(categoryList);
    }


    public void observeDetailState(PageScope scopeCtx, Consumer<Integer> taskCallback) {
        Disposable disposable = detailStateEmitter.observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskCallback);
        if (scopeCtx != null) {
            this.bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    /**
     * 创建商品事件流
     */
    public void observeStockItems(PageScope scopeCtx, Consumer<List<StockItem>> taskCallback) {
        Disposable disposable = stockItemsEmitter.observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskCallback);
        if (scopeCtx != null) {
            this.bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    /**
     * 加载分类下商品数据
     */
    public void loadStockItems(PageScope scopeCtx, String categoryId) {
        // stockType and categoryId are captured when the task is built, so a later setStockType
        // does not change a query that is already queued.
        TaskHandle task = taskQueue.append(new QueryItemStatusTask(stockType, categoryId, new BaseRpcCallback<StockItemListEntity>() {
            @Override
            public void onRpcSuccess(StockItemListEntity data) {
                // 0 is emitted even when the response has no items; in that case stockItems
                // becomes null and item observers are not notified, so they keep their old list.
                detailStateEmitter.onNext(0);
                stockItems = data.stockItems;
                if (stockItems != null) {
                    stockItemsEmitter.onNext(stockItems);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                detailStateEmitter.onNext(2);
            }
        }), SerialTaskQueue.AppendMode.Replace);

        if (scopeCtx != null) {
            bind(scopeCtx, task);
        }

    }

    /**
     * 选中分类
     */
    public void selectCategory(PageScope scopeCtx, int position) {
        // A null or empty list and any position at or past its end are ignored; for example, with
        // three categories position 3 does nothing, while position 1 emits detail state 1 and
        // queues the item query for that category's id.
        if (categoryList != null && categoryList.size() > 0
                && position < categoryList.size()) {
            detailStateEmitter.onNext(1);
            this.selectedIndex = position;
            selectedCategory = categoryList.get(position);
            loadStockItems(scopeCtx, selectedCategory.getCateId());
            // When the scope cancels its bound handles, the index goes back to 0 while
            // selectedCategory keeps the last choice.
            bind(scopeCtx, new TaskHandle() {
                @Override
                public void cancel() {
                    selectedIndex = 0;
                }
            });
        }
    }

    /**
     * Skips the query and pushes the list straight to observers; the same null rule applies as in
     * setCategoryList.
     */
    public void setStockItems(List<StockItem> list) {
        stockItems = list;
        stockItemsEmitter.onNext(stockItems);
    }

    /**
     * 编辑分类数据
     */
    public void saveCategory(PageScope scopeCtx, EditCategoryConfig config, final StockRpcRequestFlow<Object> taskCallback) {
        // The result goes only to the caller's flow and the cached lists are not refreshed; no
        // onPre call is made, so beforeRequest does not fire for queued edits.
        TaskHandle task = taskQueue.append(new EditCategoryTask(stockType, config, new BaseRpcCallback<Object>() {
            @Override
            public void onRpcSuccess(Object data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                // The base class's onRpcFailure runs first, then onFailed drops the error when the
                // scope is null or no longer active.
                taskCallback.onFailed(scopeCtx, e);
            }
        }), SerialTaskQueue.AppendMode.Replace);

        if (scopeCtx != null) {
            bind(scopeCtx, task);
        }

    }

    /**
     * 编辑商品信息
     */
    public void saveStockItem(PageScope scopeCtx, EditItemTaskConfig config, final StockRpcRequestFlow<Object> taskCallback) {
        // Same flow as saveCategory, with the item config and stockType captured when the task is
        // built.
        TaskHandle task = taskQueue.append(new EditItemTask(stockType, config, new BaseRpcCallback<Object>() {
            @Override
            public void onRpcSuccess(Object data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                taskCallback.onFailed(scopeCtx, e);
            }
        }), SerialTaskQueue.AppendMode.Replace);

        if (scopeCtx != null) {
            bind(scopeCtx, task);
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(PageScope scopeCtx, String localFile, final StockRpcRequestFlow<ServerUrlConfig> taskCallback) {
        // Uploads the local file path through ImgUploadTask on the same serial queue as the edits
        // and hands the resulting ServerUrlConfig to the flow.
        TaskHandle task = taskQueue.append(new ImgUploadTask(localFile, new BaseRpcCallback<ServerUrlConfig>() {
            @Override
            public void onRpcSuccess(ServerUrlConfig data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                taskCallback.onFailed(scopeCtx, e);
            }
        }), SerialTaskQueue.AppendMode.Replace);

        if (scopeCtx != null) {
            bind(scopeCtx, task);
        }
    }

    /**
     * 获取商品详情数据
     */
    public void getStockDetails(PageScope scopeCtx, String itemId, final StockRpcRequestFlow<StockGetDetailsEntity> taskCallback) {
        // onPre runs before the request is issued, so beforeRequest comes before any result; the
        // returned Rpc is bound to the scope directly, so detail lookups are not serialised with
        // queued edits.
        taskCallback.onPre(scopeCtx);
        Rpc rpc = stockService.getItemInfo(itemId, new BaseRpcCallback<StockGetDetailsEntity>() {
            @Override
            public void onRpcSuccess(StockGetDetailsEntity data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                taskCallback.onFailed(scopeCtx, e);
            }
        });
        if (scopeCtx != null) {
            bind(scopeCtx, rpc);
        }
    }

    /**
     * 创建是否可用事件流
     */
    public void observeEnabled(PageScope scopeCtx, Consumer<Boolean> onConsume) {
        // On a processor, subscribeOn affects only the subscribe step; observeOn is what puts each
        // value on the main thread.
        Disposable disposable = enabledEmitter
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(onConsume);
        if (scopeCtx != null) {
            bind(scopeCtx, new DisposableCanceller(disposable));
        }
    }

    public void setEnabled(boolean enabled) {
        enabledEmitter.onNext(enabled);
    }

    /**
     * 获取推荐商品信息
     */
    public void getRecommendFavor(PageScope scopeCtx, final StockRpcRequestFlow<StockRecommendFavorEntity> taskCallback) {
        // Uses the same pre, success and failure gating as getStockDetails and calls
        // getTemplatePrefer with no arguments.
        taskCallback.onPre(scopeCtx);

        Rpc rpc = stockService.getTemplatePrefer(new BaseRpcCallback<StockRecommendFavorEntity>() {
            @Override
            public void onRpcSuccess(StockRecommendFavorEntity data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                taskCallback.onFailed(scopeCtx, exception);
            }
        });
        if (scopeCtx != null) {
            bind(scopeCtx, rpc);
        }
    }

    /**
     * 获取收藏商品详情
     */
    public void loadDetailsByIds(PageScope scopeCtx, String shopId, String skuId, final StockRpcRequestFlow<FavorListEntity> taskCallback) {
        taskCallback.onPre(scopeCtx);

        // Sends shopId and skuId to the service's updatePrefer call and returns a FavorListEntity;
        // neither id is checked here.
        Rpc rpc = stockService.updatePrefer(shopId, skuId,
                new BaseRpcCallback<FavorListEntity>() {
                    @Override
                    public void onRpcSuccess(FavorListEntity data) {
                        taskCallback.onSuccess(scopeCtx, data);
                    }

                    @Override
                    public void onRpcFailure(SFRpcException e) {
                        super.onRpcFailure(e);
                        taskCallback.onFailed(scopeCtx, e);
                    }
                });
        if (scopeCtx != null) {
            bind(scopeCtx, rpc);
        }
    }

    /**
     * 断货商品数据
     */
    public void loadSoldOutList(PageScope scopeCtx, final StockRpcRequestFlow<SoldOutListEntity> taskCallback, Runnable onError) {
        taskCallback.onPre(scopeCtx);

        Rpc rpc = stockService.getCateItems(new BaseRpcCallback<SoldOutListEntity>() {
            @Override
            public void onRpcSuccess(SoldOutListEntity data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                taskCallback.onFailed(scopeCtx, e);
                // onError is optional and, unlike the flow hooks, runs on every failure, even when
                // the scope is null or inactive.
                if (onError != null) {
                    onError.run();
                }
            }
        });

        if (scopeCtx != null) {
            bind(scopeCtx, rpc);
        }
    }

    /**
     * 加载回收站商品数据
     */
    public void loadRecycleList(PageScope scopeCtx, final StockRpcRequestFlow<RecycleListEntity> taskCallback) {
        taskCallback.onPre(scopeCtx);

        // Unlike loadSoldOutList, a failure reaches only the flow.
        Rpc rpc = stockService.getRecycleItemList(new BaseRpcCallback<RecycleListEntity>() {
            @Override
            public void onRpcSuccess(RecycleListEntity data) {
                taskCallback.onSuccess(scopeCtx, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                taskCallback.onFailed(scopeCtx, e);
            }
        });

        if (scopeCtx != null) {
            bind(scopeCtx, rpc);
        }
    }

    /**
     * 获取库存导航数据,失败时回调 null
     */
    public void loadNavigation(PageScope scope, final StockRpcRequestFlow<StockNavigationEntity> flowCallback) {
        // Queued in Discard mode, which no other queued call in this class uses; all the others
        // use Replace.
        TaskHandle task = taskQueue.append(new QueryStockNavigationTask(new BaseRpcCallback<StockNavigationEntity>() {
            @Override
            public void onRpcSuccess(StockNavigationEntity data) {
                navigationEntity = data;
                flowCallback.onSuccess(scope, data);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                // Failure is reported through onSuccess with null, so afterRequest must accept
                // null, and failRequest never fires for this call.
                navigationEntity = null;
                flowCallback.onSuccess(scope, (StockNavigationEntity) null);
            }
        }), SerialTaskQueue.AppendMode.Discard);

        if (scope != null) {
            bind(scope, task);
        }
    }

    /**
     * 获取导入通知数据,失败时回调 null
     */
    public void loadImportNotification(PageScope scope, final StockRpcRequestFlow<StockImportNotificationEntity> flowCallback) {
        // Not queued and sends no onPre; as in loadNavigation, a failure reaches afterRequest as
        // null.
        Rpc rpc = stockService.getNotificationFeed(new BaseRpcCallback<StockImportNotificationEntity>() {
            @Override
            public void onRpcSuccess(StockImportNotificationEntity data) {
                flowCallback.onSuccess(scope, data);
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                flowCallback.onSuccess(scope, (StockImportNotificationEntity) null);
            }
        });

        if (scope != null) {
            bind(scope, rpc);
        }
    }

    /**
     * 获取库存信息
     */
    public void requestStockInfo(PageScope pageScope, BaseRpcCallback<DishesRecoveryListEntity> taskCall) {
        // The caller's callback goes straight to the service, so its results skip
        // StockRpcRequestFlow's scope-activity check.
        Rpc rpc = stockService.getSnapshotList(taskCall);
        if (pageScope != null) {
            bind(pageScope, rpc);
        }
    }

    public void requestStockInfoById(PageScope pageScope, String snapshotId,
                                     BaseRpcCallback<IntRangeEntity> taskCall) {

        Rpc rpc = stockService.recoverSnapshot(snapshotId, taskCall);
        if (pageScope != null) {
            bind(pageScope, rpc);
        }
    }

    public Rpc requestStockByType(PageScope pageScope, int stockType,
                                  BaseRpcCallback<StockStatusHolder> taskCall) {

        // This int stockType is the parameter, not the String field, and the field stays
        // unchanged; the Rpc is returned so the caller can hold it as well as the scope binding.
        Rpc rpc = stockService.getRecoverStatus(stockType, taskCall);
        if (pageScope != null) {
            bind(pageScope, rpc);
        }

        return rpc;
    }

    public void observeRefresh(PageScope pageScope, Consumer<Boolean> observer) {
        // Stream errors go to ErrorLogConsumer; subscribeOn computation moves only the subscribe
        // step, and observeOn delivers each refresh on the main thread.
        this.bind(pageScope, new DisposableCanceller(this.refreshEmitter
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer, new ErrorLogConsumer())));
    }

    public void triggerRefresh() {
        // The value is always true, so only the arrival of an event carries information.
        this.refreshEmitter.onNext(true);
    }

    public CategoryInfo getSelectedCategory() {
        return selectedCategory;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public List<StockItem> getStockItems() {
        return stockItems;
    }

    public void setStockType(String stockType) {
        // equals is called on the argument, so stockType must be non-null; for example, switching
        // from "1" to "2" clears pending tasks built with "1", while setting "1" again keeps them.
        if (!stockType.equals(this.stockType)) {
            taskQueue.clear();
        }
        this.stockType = stockType;
    }

    public String getStockType() {
        return stockType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is cleared before the processors complete, so pending tasks are dropped; once
        // a processor has completed, later load or set calls reach none of its observers.
        taskQueue.clear();
        categoryListEmitter.onComplete();
        stockItemsEmitter.onComplete();
        loadingStateEmitter.onComplete();
        detailStateEmitter.onComplete();
        enabledEmitter.onComplete();
    }

    /**
     * Caller-side hooks for one request: subclasses implement afterRequest and may override
     * beforeRequest and failRequest, while the repo calls only the package-private onPre,
     * onSuccess and onFailed wrappers.
     */
    public static abstract class StockRpcRequestFlow<T> {
        /**
         * 获取成功结果.
         */
        public abstract void afterRequest(T data);

        /**
         * 请求之前
         */
        public void beforeRequest() {
        }

        /**
         * 请求只错误
         */
        public void failRequest(Exception e) {
        }

        void onPre(PageScope pageScope) {
            // Each wrapper passes the call on only when the scope is non-null and its lifecycle is
            // active, so a caller passing a null scope gets no callbacks at all even though the
            // request still runs.
            if (pageScope != null && pageScope.getLifecycle().isActive()) {
                beforeRequest();
            }
        }

        void onSuccess(PageScope pageScope, T data) {
            if (pageScope != null && pageScope.getLifecycle().isActive()) {
                afterRequest(data);
            }
        }

        void onFailed(PageScope pageScope, Exception e) {
            if (pageScope != null && pageScope.getLifecycle().isActive()) {
                failRequest(e);
            }
        }
    }

}
