/*
 * Presenter that loads one order's details and pushes them into the page sections. onCreate
 * subscribes to the order repo's detail stream, and onResume and loadOrder ask the repo to load
 * this order id. Each entity that arrives fills every section through OrderDetailView and then
 * hides loading, while a failed load shows the error state instead. onDestroy disposes the
 * subscription and drops the view.
 */
package com.didi.soda.merchant.business.order.details;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

/**
 * <p>订单详情的逻辑实现
 */
public class OrderDetailPresenter extends MvpPresenter<MvpView> {

    private String orderId;
    private OrderDetailView view;
    /**
     * Holds the detail-stream subscription so onDestroy can dispose it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private Logger logger = LoggerProvider.getLogger("Order");

    public OrderDetailPresenter(String orderId, OrderDetailView view) {
        this.orderId = orderId;
        this.view = view;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The subscription is made in onCreate and the load is requested in onResume, so the
        // listener is in place before the load that feeds it.
        disposables.add(RepoAccess.getRepo(OrderRepo.class).observeOrderDetail().subscribe(this::onOrderReceived));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //load data
        RepoAccess.getRepo(OrderRepo.class).loadOrderDetail(getScopeContext(), orderId, this::onLoadFailed);
    }

    final void onLoadFailed() {
        //show error
        view.showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        view = null;
    }

    /**
     * Makes the same repo request as onResume and is used by the page's retry, with an inline
     * failure callback that shows the error state.
     */
    void loadOrder() {
        RepoAccess.getRepo(OrderRepo.class)
                .loadOrderDetail(getScopeContext(), orderId, new Runnable() {
                    @Override
                    public void run() {
                        view.showError();
                    }
                });
    }

    /**
     * Fills each section from the entity in turn and calls hideLoading only after all of them are
     * set, so the content becomes visible already populated.
     */
    private void updateViews(OrderDetailEntity entity) {
        logger.info("update data.");
        view.getStatusComponent().setOrderDetail(entity);
        view.getConsumerInfoComponent().setCustomerInfo(entity.receiverInfo);
        view.getRiderInfoComponent().showRiderInfo(entity.riderInfo);
        view.getTrackComponent().setFlowItems(entity.orderFlow);
        view.getMenuComponent().showMenu(
                entity.remark,
                entity.menu,
                entity.originExpectedIncomeText,
                entity.refundedAmountText,
                entity.expectedIncomeText,
                entity.orderId
        );

        view.getActionComponent().setDetail(entity);

        //remove loading
        view.hideLoading();
    }

    final void onOrderReceived(OrderDetailEntity entity) {
        updateViews(entity);
    }
}
