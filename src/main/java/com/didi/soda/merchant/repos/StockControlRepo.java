/*
 * Holds the stock screen's category and item lists and pushes each change through RxJava
 * processors that pages subscribe to, with every subscriber receiving values on the Android main
 * thread. onCreate must run before any other method, since it creates the processors and stockApi;
 * onDestroy calls taskQueue.clear() and completes every processor. Item loads, saves, image upload
 * and navigation go through the shared taskQueue, while details, sold-out, recycle and
 * import-notification requests call stockApi directly. selectCategory sets selectedCategory, which
 * LoadItemsCallback reads, and each request or subscription given a non-null PageContext is
 * registered with it.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageContext;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.Cancelable;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.model.EditCategoryConfig;
import com.didi.soda.merchant.model.EditItemTaskConfig;
import com.didi.soda.merchant.model.StockItem;
import com.didi.soda.merchant.model.entities.RecycleListEntity;
import com.didi.soda.merchant.model.entities.SoldOutListEntity;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.model.entities.StockImportNotificationEntity;
import com.didi.soda.merchant.model.entities.StockNavigationEntity;
import com.didi.soda.merchant.model.entities.CategoryListEntity;
import com.didi.soda.merchant.model.entities.StockItemListEntity;
import com.didi.soda.merchant.model.entities.ImageUploadEntity;
import com.didi.soda.merchant.net.api.StockApi;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.net.ApiFactory;
import com.didi.soda.merchant.net.RpcErrorConsumer;
import com.didi.soda.merchant.repos.tasks.ImgUploadTask;
import com.didi.soda.merchant.repos.tasks.SaveCategoryTask;
import com.didi.soda.merchant.repos.tasks.SaveStockItemTask;
import com.didi.soda.merchant.repos.tasks.LoadStockItemsTask;
import com.didi.soda.merchant.repos.tasks.LoadNavigationTask;
import com.didi.soda.merchant.support.DisposableCancelable;
import com.didichuxing.foundation.rpc.Rpc;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StockControlRepo extends Repo {

    /**
     * Shared by every queued operation: category save, item save, item load, image upload and
     * navigation load all go through this one queue, and setSourceType and onDestroy clear it.
     */
    private SerialTaskQueue taskQueue = new SerialTaskQueue();
    private StockApi stockApi;
    /**
     * Read when each SaveCategoryTask, SaveStockItemTask and LoadStockItemsTask is built, so a
     * change affects only tasks appended afterwards.
     */
    private String sourceType = "1";
    /**
     * Starts empty rather than null, but setCategories accepts null, which is why selectCategory
     * still checks for null.
     */
    private List<CategoryInfo> categories = new ArrayList<>();
    /**
     * Null until the first successful item load or setStockItems call, and set to null again when
     * a load returns no items.
     */
    private List<StockItem> stockItems;
    /**
     * Publish processors deliver only values emitted after subscribing, so a page that subscribes
     * late must read getCategories or getStockItems for the current list.
     */
    private PublishProcessor<List<CategoryInfo>> categoryInfosSubject;
    private PublishProcessor<List<StockItem>> stockItemsSubject;
    // Load states: 0 loaded, 1 loading, 2 failed
    private BehaviorProcessor<Integer> categoryLoadState;
    /**
     * Uses the same 0/1/2 codes as categoryLoadState; as a BehaviorProcessor it replays the latest
     * code to each new subscriber.
     */
    private BehaviorProcessor<Integer> itemLoadState;
    /**
     * Carries refresh requests between pages through emitRefresh and subscribeRefresh; earlier
     * signals are not replayed to new subscribers.
     */
    private PublishProcessor<Boolean> refreshSignal;
    /**
     * Set back to 0 when the binding made in selectCategory is cancelled, while selectedCategory
     * keeps its value.
     */
    private int selectedIndex;
    private StockNavigationEntity navigation;
    /**
     * Package-private so LoadItemsCallback can read it directly; null until selectCategory
     * succeeds.
     */
    CategoryInfo selectedCategory;

    /**
     * Caller hooks for one request: only loadItemDetails, loadSoldOutList and loadRecycleList call
     * beforeRequest, and both beforeRequest and failRequest do nothing by default, so subclasses
     * override only what they need.
     */
    public abstract static class StockRpcRequestFlow<T> {
        public StockRpcRequestFlow() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public void beforeRequest() {
        }

        public abstract void afterRequest(T t);

        public void failRequest(Exception e) {
        }
    }

    public StockControlRepo() {
        // Hotpatch hook; never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Every processor and stockApi are created here, so a subscribe, load or emit method called
     * before onCreate would find null fields.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        categoryInfosSubject = PublishProcessor.create();
        stockItemsSubject = PublishProcessor.create();
        categoryLoadState = BehaviorProcessor.create();
        itemLoadState = BehaviorProcessor.create();
        refreshSignal = PublishProcessor.create();
        stockApi = ApiFactory.getStockApi();
    }

    /**
     * With a null pageContext nothing is bound, and the subscription lasts until onDestroy
     * completes the processor.
     */
    public void subscribeCategories(PageContext pageContext, Consumer<List<CategoryInfo>> cb) {
        Disposable subject = categoryInfosSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    public void subscribeCategoryLoadState(PageContext pageContext, Consumer<Integer> cb) {
        Disposable subject = categoryLoadState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    /**
     * Emits 1 first so state subscribers can show loading; onCategoriesLoaded handles a response,
     * and the RpcErrorConsumer below reports 2 after its base failure handling.
     */
    public void refreshCategories(PageContext pageContext) {
        categoryLoadState.onNext(1);
        Disposable subject = stockApi.getCategories()
                .b(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .a(this::onCategoriesLoaded, new RpcErrorConsumer() {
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
                        categoryLoadState.onNext(2);
                    }
                });
        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    /**
     * A response without a category list still ends loading with state 0 but emits no list and
     * keeps the previous categories, so subscribers see the loaded state with unchanged data.
     */
    final void onCategoriesLoaded(CategoryListEntity entity) throws Exception {
        if (entity.categories != null) {
            categories = entity.categories;
            categoryLoadState.onNext(0);
            categoryInfosSubject.onNext(categories);
        } else {
            categoryLoadState.onNext(0);
        }
    }

    /**
     * Replaces the list locally and notifies subscribers without any request; selectedCategory and
     * selectedIndex are left unchanged.
     */
    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
        categoryInfosSubject.onNext(categories);
    }

    /**
     * A result goes to callback.afterRequest and a failure to callback.failRequest after the base
     * handling; beforeRequest is never called, and callback must be non-null. The task takes the
     * current sourceType and is appended in Replace mode.
     */
    public void saveCategory(PageContext pageContext, EditCategoryConfig config, StockRpcRequestFlow<Object> callback) {
        Cancelable subject = taskQueue.append(
                new SaveCategoryTask(
                        sourceType,
                        config,
                        new RpcCallback() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onRpcSuccess(Object o) {
                                callback.afterRequest(o);
                            }

                            @Override
                            public void onRpcFailure(SFRpcException e) {
                                super.onRpcFailure(e);
                                callback.failRequest(e);
                            }
                        }),
                SerialTaskQueue.AppendMode.Replace);
        if (pageContext != null) {
            bind(pageContext, subject);
        }
    }

    public void subscribeItemLoadState(PageContext pageContext, Consumer<Integer> cb) {
        Disposable subject = itemLoadState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    public void subscribeStockItems(PageContext pageContext, Consumer<List<StockItem>> cb) {
        Disposable subject = stockItemsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);

        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    /**
     * Emits no loading state itself: selectCategory emits 1 before calling here, while a reload
     * from LoadItemsCallback goes straight to the request.
     */
    public void loadStockItems(PageContext pageContext, String categoryId) {
        Cancelable subject = taskQueue.append(new LoadStockItemsTask(
                        sourceType,
                        categoryId,
                        new RpcCallback<StockItemListEntity>() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onRpcSuccess(StockItemListEntity result) {
                                // State 0 is sent before the null check, so a response without
                                // items ends loading and sets stockItems to null, but subscribers
                                // keep their previous list.
                                itemLoadState.onNext(0);
                                stockItems = result.items;
                                if (stockItems == null) {
                                    return;
                                }
                                stockItemsSubject.onNext(stockItems);
                            }

                            @Override
                            public void onRpcFailure(SFRpcException e) {
                                super.onRpcFailure(e);
                                // Only the state changes on failure; stockItems and the last
                                // emitted list stay as they were.
                                itemLoadState.onNext(2);
                            }
                        }),
                SerialTaskQueue.AppendMode.Replace);
        if (pageContext != null) {
            bind(pageContext, subject);
        }
    }

    /**
     * Example: with three categories, index 3 returns at once and changes nothing, while index 1
     * emits state 1, stores 1 and categories.get(1), then loads that category's items. A null or
     * empty list also returns early.
     */
    public void selectCategory(PageContext pageContext, int index) {
        if (categories == null
                || categories.size() <= 0
                || index >= categories.size()) {
            return;
        }
        itemLoadState.onNext(1);
        selectedIndex = index;
        selectedCategory = categories.get(index);
        loadStockItems(pageContext, selectedCategory.getCategoryId());
        // When this binding is cancelled, only selectedIndex goes back to 0; selectedCategory and
        // the loaded items remain.
        bind(pageContext, new Cancelable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void cancel() {
                selectedIndex = 0;
            }
        });
    }

    /**
     * Replaces the list locally and re-emits it to item subscribers without a request.
     */
    public void setStockItems(List<StockItem> stockItems) {
        this.stockItems = stockItems;
        stockItemsSubject.onNext(this.stockItems);
    }

    /**
     * Same flow as saveCategory but with a SaveStockItemTask: afterRequest on success and
     * failRequest on failure, with no beforeRequest.
     */
    public void saveStockItem(PageContext pageContext, EditItemTaskConfig config, StockRpcRequestFlow<Object> callback) {
        Cancelable subject = taskQueue.append(
                new SaveStockItemTask(
                        sourceType,
                        config,
                        new RpcCallback() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onRpcSuccess(Object o) {
                                callback.afterRequest(o);
                            }

                            @Override
                            public void onRpcFailure(SFRpcException e) {
                                super.onRpcFailure(e);
                                callback.failRequest(e);
                            }
                        }
                ),
                SerialTaskQueue.AppendMode.Replace);
        if (pageContext != null) {
            bind(pageContext, subject);
        }
    }

    /**
     * Unlike the other queued tasks, ImgUploadTask gets no sourceType; the entity goes to
     * afterRequest and a failure to failRequest.
     */
    public void uploadImage(PageContext pageContext, String path, StockRpcRequestFlow<ImageUploadEntity> stockRpcRequestFlow) {
        Cancelable subject = taskQueue.append(
                new ImgUploadTask(
                        path,
                        new RpcCallback<ImageUploadEntity>() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onRpcSuccess(ImageUploadEntity imageUploadEntity) {
                                stockRpcRequestFlow.afterRequest(imageUploadEntity);
                            }

                            @Override
                            public void onRpcFailure(SFRpcException e) {
                                super.onRpcFailure(e);
                                stockRpcRequestFlow.failRequest(e);
                            }
                        }),
                SerialTaskQueue.AppendMode.Replace);
        if (pageContext != null) {
            bind(pageContext, subject);
        }
    }

    /**
     * Bypasses the task queue: beforeRequest runs synchronously before the call, and the returned
     * Rpc is registered through bindRpc instead of bind. Because the flow is a raw type,
     * afterRequest receives the StockGetDetailsEntity without a type check.
     */
    public void loadItemDetails(PageContext pageContext, String id, StockRpcRequestFlow stockRpcRequestFlow) {
        stockRpcRequestFlow.beforeRequest();
        Rpc subject = stockApi.getItemDetails(id, new RpcCallback<StockGetDetailsEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(StockGetDetailsEntity stockGetDetailsEntity) {
                stockRpcRequestFlow.afterRequest(stockGetDetailsEntity);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                stockRpcRequestFlow.failRequest(e);
            }
        });
        if (pageContext != null) {
            bindRpc(pageContext, subject);
        }
    }

    /**
     * Both subscribeOn and observeOn use the main thread, so cb runs there whatever thread calls
     * emitRefresh.
     */
    public void subscribeRefresh(PageContext pageContext, Consumer<Boolean> cb) {
        Disposable subject = refreshSignal
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
        if (pageContext != null) {
            bind(pageContext, new DisposableCancelable(subject));
        }
    }

    /**
     * Reaches only current subscribers, since refreshSignal keeps no last value.
     */
    public void emitRefresh(boolean refresh) {
        refreshSignal.onNext(refresh);
    }


    /**
     * callback may be null and runs only on failure, after failRequest; on success only
     * afterRequest is called.
     */
    public void loadSoldOutList(PageContext pageContext, StockRpcRequestFlow<SoldOutListEntity> stockRpcRequestFlow, Runnable callback) {
        stockRpcRequestFlow.beforeRequest();
        Rpc subject = stockApi.getSoldOutList(new RpcCallback<SoldOutListEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(SoldOutListEntity stockSoldOutEntity) {
                stockRpcRequestFlow.afterRequest(stockSoldOutEntity);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                stockRpcRequestFlow.failRequest(e);
                if (callback != null) {
                    callback.run();
                }
            }
        });
        if (pageContext != null) {
            bindRpc(pageContext, subject);
        }
    }

    /**
     * 加载回收站数据
     */
    public void loadRecycleList(PageContext pageContext, StockRpcRequestFlow<RecycleListEntity> stockRpcRequestFlow) {
        // Same direct flow as loadItemDetails: beforeRequest now, then afterRequest or
        // failRequest, with the Rpc registered through bindRpc.
        stockRpcRequestFlow.beforeRequest();
        Rpc subject = stockApi.getRecycleList(new RpcCallback<RecycleListEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(RecycleListEntity entity) {
                stockRpcRequestFlow.afterRequest(entity);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                stockRpcRequestFlow.failRequest(e);
            }
        });
        if (pageContext != null) {
            bindRpc(pageContext, subject);
        }
    }

    /**
     * Appended in Discard mode, unlike the other queued tasks. Success stores the entity for
     * getNavigation; failure clears it and still calls afterRequest with null, so rpcRequestFlow
     * must treat null as failure, since failRequest is never called.
     */
    public void loadNavigation(PageContext pageContext, StockRpcRequestFlow<StockNavigationEntity> rpcRequestFlow) {
        Cancelable subject = taskQueue.append(new LoadNavigationTask(new RpcCallback<StockNavigationEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(StockNavigationEntity stockNavigationEntity) {
                navigation = stockNavigationEntity;
                rpcRequestFlow.afterRequest(navigation);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                navigation = null;
                rpcRequestFlow.afterRequest(navigation);
            }
        }), SerialTaskQueue.AppendMode.Discard);
        if (pageContext != null) {
            bind(pageContext, subject);
        }
    }

    /**
     * Calls neither beforeRequest nor failRequest: a failure arrives as afterRequest(null), so the
     * flow must accept a null entity.
     */
    public void loadImportNotification(PageContext pageContext, StockRpcRequestFlow<StockImportNotificationEntity> rpcRequestFlow) {
        Rpc subject = stockApi.getImportNotification(new RpcCallback<StockImportNotificationEntity>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onRpcSuccess(StockImportNotificationEntity stockImportNotificationEntity) {
                rpcRequestFlow.afterRequest(stockImportNotificationEntity);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                rpcRequestFlow.afterRequest(null);
            }
        });
        if (pageContext != null) {
            bindRpc(pageContext, subject);
        }
    }

    public CategoryInfo getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Reads 0 both before any selection and after the selectCategory binding is cancelled.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter what selectCategory indexes
     * into.
     */
    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public List<StockItem> getStockItems() {
        return stockItems;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Example: changing "1" to "2" calls
     * taskQueue.clear() on tasks built with "1", while setting "1" again leaves the queue alone.
     */
    public void setSourceType(String sourceType) {
        if (!TextUtils.equals(sourceType, this.sourceType)) {
            taskQueue.clear();
        }
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public StockNavigationEntity getNavigation() {
        return navigation;
    }

    /**
     * Completing the processors ends every subscription made through the subscribe methods,
     * including those registered without a pageContext.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskQueue.clear();
        categoryInfosSubject.onComplete();
        stockItemsSubject.onComplete();
        categoryLoadState.onComplete();
        itemLoadState.onComplete();
        refreshSignal.onComplete();
    }
}
