/*
 * Orders home page, registered as "main/orders" and guarded by OrdersInterceptor. onCreate first
 * initialises OrderRepo, then subscribes to delivery time, current shop and order list updates
 * under the page scope. It then fetches orders, delivery time and stock notifications, and starts
 * the push manager. The first non-null order list starts MerchantService polling. Each order list
 * update shows or hides the empty-state placeholder and the finished-orders button, and the shop's
 * displayOrder picks the placeholder image and text. Delivery and stock notices appear as dialogs,
 * and the polling subscription is released in onDestroy.
 */
package com.didi.soda.merchant.bizs.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.foundation.util.LoggerFactory;
import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.app.service.MerchantService;
import com.didi.soda.merchant.component.dashboard.HomeDashboardComponent;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.model.entities.DeliveryTimeEntity;
import com.didi.soda.merchant.model.entities.StockImportNotificationEntity;
import com.didi.soda.merchant.net.MerchantApi;
import com.didi.soda.merchant.push.MerchantPushManager;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.support.Analytics;
import com.didi.soda.nova.skeleton.dsl.annotation.DslPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@DslPage
@Route(interceptor = OrdersInterceptor.class)
public class OrdersPage extends Page implements View.OnClickListener {

    @BindView
    LinearLayout mBackgroundContainer;
    @BindView
    Button mBtnFinishedOrders;
    @BindView
    ImageView mBackgroundContainerImage;
    @BindView
    TextView mBackgroundContainerTitle;
    /**
     * Holds the first-list polling subscription so onDestroy can release it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Logger logger = LoggerFactory.getLogger("OrdersPage");

    public OrdersPage() {
        // Every instance registers itself with the router under "main/orders" when constructed.
        Router.register("main/orders", this);
    }

    @Override
    protected void onCreate(View contentView) {
        super.onCreate(contentView);
        mBtnFinishedOrders.setOnClickListener(this);
        OrderRepo orderRepo = RepoManager.get(OrderRepo.class);
        // The repo is initialised before the subscriptions and fetches below use it.
        orderRepo.init(getScopeContext(), true);
        RepoManager.get(MerchantRepo.class).subscribeDeliveryTime(getScopeContext(), (entity) -> {
            onDeliveryTimeLoaded((DeliveryTimeEntity) entity);
        });
        // Only the first emitted order list is taken; isListNotNull and startPolling are supplied
        // as its check and action, so polling starts at most once for this subscription.
        disposables.a(orderRepo.getOrderListObservable().firstElement()
                .a((list) -> {
                    return isListNotNull((List) list);
                }).a((list) -> {
                    startPolling((List) list);
                }));
        // The fetch is issued after the order list subscriptions are set up, so the fetched list
        // can reach them.
        orderRepo.fetchOrders(getScopeContext());
        subscribeMerchantData();
        RepoManager.get(MerchantRepo.class).fetchDeliveryTime(getScopeContext());
        // 检查库存备货提醒状态
        loadStockNotification();

        // The push manager is initialised before start, and check runs after both.
        MerchantPushManager.getInstance().init(getApplicationContext());
        MerchantPushManager.getInstance().start();
        MerchantPushManager.check(getApplicationContext());
    }

    final void onDeliveryTimeLoaded(DeliveryTimeEntity deliveryTimeEntity) throws Exception {
        // The notice dialog appears only when hasNotDeliveryTime is true.
        if (deliveryTimeEntity.hasNotDeliveryTime) {
            showDeliveryNoticeDialog(deliveryTimeEntity.notDeliveryNotice);
        }
    }

    static final boolean isListNotNull(List list) throws Exception {
        return list != null;
    }

    final void startPolling(List list) throws Exception {
        logger.debug("start polling by first open APP with data.");
        // The service intent is built from the application context alone, without the Bluetooth
        // device that MainView passes.
        MerchantService.start(this, MerchantService.createIntent(getApplicationContext()));
    }

    @Override
    protected boolean onHandleBack() {
        HomeDashboardComponent dashboardComponent = getComponent(HomeDashboardComponent.class);
        // While the dashboard is visible, back refreshes it and consumes the event; otherwise the
        // default back handling applies.
        if (dashboardComponent != null && dashboardComponent.isDashboardVisible()) {
            dashboardComponent.refreshDashboard();
            return true;
        }
        return super.onHandleBack();
    }

    private void subscribeMerchantData() {
        RepoManager.get(MerchantRepo.class).subscribeShop(getScopeContext(), (shop) -> {
            onShopLoaded((Shop) shop);
        });
        RepoManager.get(OrderRepo.class).subscribeOrderList(getScopeContext(), (list) -> {
            refreshEmptyView((List) list);
        });
    }

    final void onShopLoaded(Shop shop) throws Exception {
        // 请求商家信息回调
        if (shop.getDisplayOrder() == 1) {
            ImageLoader.with(getScopeContext()).load(R.drawable.merchant_ic_page_orders_page_open).asGif()
                    .into(mBackgroundContainerImage);
            mBackgroundContainerTitle.setText(R.string.merchant_order_orders_page_background_no_order_open);
        } else {
            ImageLoader.with(getScopeContext()).load(R.drawable.merchant_ic_page_orders_page_close)
                    .into(mBackgroundContainerImage);
            mBackgroundContainerTitle.setText(R.string.merchant_order_orders_page_background_no_order_close);
        }
    }

    final void refreshEmptyView(List list) throws Exception {
        // 订单数据变动回调
        logger.debug("subscribeOrderList refreshEmptyView");
        // A null or empty list shows the placeholder and the finished-orders button; any order
        // hides both.
        setEmptyViewVisible(list == null || list.isEmpty());
    }

    public void setEmptyViewVisible(boolean shown) {
        if (shown) {
            ViewUtils.show(mBackgroundContainer);
            ViewUtils.show(mBtnFinishedOrders);
        } else {
            ViewUtils.hide(mBackgroundContainer);
            ViewUtils.hide(mBtnFinishedOrders);
        }
    }

    /**
     * 加载业务通知
     */
    private void loadStockNotification() {
        RepoManager.get(StockControlRepo.class).loadImportNotification(getScopeContext(),
                new StockControlRepo.StockRpcRequestFlow<StockImportNotificationEntity>() {
                    @Override
                    public void afterRequest(StockImportNotificationEntity notificationEntity) {
                        // Only the first notification is shown; for example, with three
                        // notifications just index 0 gets a dialog.
                        if (notificationEntity != null && notificationEntity.notifications != null
                                && notificationEntity.notifications.size() > 0) {
                            showStockImportDialog(notificationEntity.notifications.get(0));
                        }
                    }
                });
    }

    /**
     * 库存备货提醒弹窗
     */
    private void showStockImportDialog(StockImportNotificationEntity.StockImportNotification stockImportNotification) {
        final PopupConfirm.Builder builder = PopupFactory.createNotice()
                .title(stockImportNotification.title)
                .subtitle(stockImportNotification.message)
                .confirmText("知道了")
                .cancelable(true)
                .onConfirm((builder12, bundle) -> onStockImportConfirmed(stockImportNotification,
                        (PopupConfirm.Builder) builder12, bundle));
        getScopeContext().getNavigator().showDialog(builder, "stockImportNotification");
    }

    /**
     * 库存备货提醒弹窗，确认点击
     */
    static final void onStockImportConfirmed(StockImportNotificationEntity.StockImportNotification stockImportNotification, PopupConfirm.Builder builder, Bundle bundle) {
        // Confirming sends the notification's notifyIndex to the API on an IO scheduler, then
        // closes the popup.
        MerchantApi.getInstance().confirmStockNotification(stockImportNotification.notifyIndex)
                .b(Schedulers.b()).b();

        builder.dismiss();
    }

    /**
     * 营业通知弹窗
     */
    private void showDeliveryNoticeDialog(DeliveryTimeEntity.DeliveryNotice notDeliveryNotice) {
        // The cancel button, labelled for changing business hours, leads to the business-hour
        // page. No confirm handler is set here.
        final PopupConfirm.Builder builder = PopupFactory.createConfirm()
                .title(notDeliveryNotice.title)
                .subtitle(notDeliveryNotice.content)
                .confirmText("知道了")
                .cancelText("修改营业时间")
                .onCancel((builder1, bundle) -> navigateToBusinessHour((PopupConfirm.Builder) builder1, bundle));
        getScopeContext().getNavigator().showDialog(builder, "deliveryTime");
    }

    static final void navigateToBusinessHour(PopupConfirm.Builder builder, Bundle bundle) {
        // Opens the business-hour route first and then dismisses the popup.
        Router.getInstance().path("main/businessHour").open();

        builder.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the first-list polling subscription held in disposables.
        disposables.a();
    }

    @Override
    public void onClick(View view) {
        // Only the finished-orders button is handled; it records an analytics event, then opens
        // the order history route.
        if (view.getId() == R.id.btn_finished_orders) {
            Analytics.track("soda_b_x_order_history_ck").send();

            Router.getInstance().path("main/orderHistory").open();
        }
    }
}
