/*
 * Controller for the order home screen. On creation it sets up the title bar and binds views. It
 * then starts the order, dashboard, delivery-time, stock-notification and shop-open-check loads,
 * and starts polling and push. Repo observers registered against the scope context feed
 * updateShopStatus, onOrderListChanged and handleDeliveryTime, which switch the empty-state
 * background, the keep-screen-on flag and the notice dialogs. The order list and dashboard
 * themselves live in two child components added in setupComponents.
 */
package com.didi.soda.merchant.business.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.DeliveryTimeEntity;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.business.dishes.common.model.StockImportNotificationEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.home.main.dashboard.HomeDashboardComponent;
import com.didi.soda.merchant.business.home.main.list.HomeListComponent;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.function.push.MerchantPushManager;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(interceptor = HomeInterceptor.class)
public class HomePage extends ScopeController implements View.OnClickListener{

    /**
     * These empty-state views are filled by HomePage_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are null before that and after unbind.
     */
    @BindView(R.id.fl_background_container) LinearLayout mBackgroundContainer;
    @BindView(R.id.bg_container_img) ImageView mBackgroundContainerImage;
    @BindView(R.id.bg_container_title) TextView mBackgroundContainerTitle;
    @BindView(R.id.btn_finished_orders) Button mBtnFinishedOrders;
    /**
     * Holds only the polling-start subscription from onCreate; observers registered with
     * getScopeContext() are not added here, and onDestroy disposes this set.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Logger2 logger = LoggerProvider.getLogger("HomePage");

    public HomePage() {
        super();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Registers this page with the router under "orders" at construction time, before any view
        // exists.
        Router.register("orders", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.merchant_page_home, viewGroup, false);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        getTitleBar().setRight(new IconAttr.Builder(R.drawable.merchant_ic_search)
                .click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.request()
                                .path("/orderSearch")
                                .open();
                    }
                })
                .build());

        // Binding must come before the listener is set, since it is what fills mBtnFinishedOrders
        // and the other view fields.
        ButterKnife.bind(this, view);
        mBtnFinishedOrders.setOnClickListener(this);
        OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
        orderRepo.refreshOrderList(getScopeContext(), true);
        // The observer is registered before fetchDeliveryTime runs further down, so the fetched
        // value reaches handleDeliveryTime.
        RepoAccess.getRepo(MerchantRepo.class).observeDeliveryTime(getScopeContext(), this::handleDeliveryTime);
        // Start polling once the first order list has arrived
        disposables.add(orderRepo.observeOngoingOrders().firstElement().filter(HomePage::isListNotNull).subscribe(this::startPolling));
        orderRepo.refreshDashboard(getScopeContext());
        observeRepos();

        RepoAccess.getRepo(MerchantRepo.class).fetchDeliveryTime(getScopeContext());

        loadStockImportNotification();

        // Push startup is handed to Dispatcher.execute rather than run inline, while joinPush and
        // bindPushCid below are called directly.
        Dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                startPush();
            }
        });

        MerchantPushManager.getInstance().joinPush();
        MerchantPushManager.bindPushCid(getApplicationContext());

        // Only a successful check with needShow true opens /shopOpenCheck; on failure nothing
        // happens and the home page stays.
        RepoAccess.getRepo(ShopOpenCheckRepo.class).load(getScopeContext(),
                new ShopOpenCheckRepo.OnCheckInfoListener() {
                    @Override
                    public void onSuccess(boolean needShow) {
                        if (needShow) {
                            Router.request()
                                    .path("/shopOpenCheck")
                                    .open();
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Shows the delivery notice dialog only when hasNotDeliveryTime is set; otherwise the entity
     * is ignored.
     */
    final void handleDeliveryTime(DeliveryTimeEntity deliveryTimeEntity) throws Exception {
        if (deliveryTimeEntity.hasNotDeliveryTime) {
            showDeliveryNotice(deliveryTimeEntity.notDeliveryTimeNotice);
        }
    }

    /**
     * Runs at most once, for the first ongoing-order emission, and only if that emission is
     * non-null. The list contents are not used; its arrival alone starts the polling service.
     */
    final void startPolling(List list) throws Exception {
        logger.info("start polling by first open APP with data.");
        MerchantService.startServiceSafely(this, MerchantService.makePollingIntent(getApplicationContext()));
    }

    final void startPush() {
        MerchantPushManager.getInstance().start(getApplicationContext());
    }

    /**
     * The two child components fill the order list and dashboard containers inside the inflated
     * layout.
     */
    @Override
    public void setupComponents(View view) {
        addComponent(new HomeListComponent((ViewGroup) findViewById(R.id.fl_order_list_container)));
        addComponent(new HomeDashboardComponent((ViewGroup) findViewById(R.id.fl_dashboard_container)));
    }

    @Override
    public boolean onHandleBack() {
        HomeDashboardComponent comp = getComponent(HomeDashboardComponent.class);
        if (comp != null && comp.isConfirmVisible()) {
            comp.refreshView();
            return true;
        }
        return super.onHandleBack();
    }

    private void observeRepos() {
        RepoAccess.getRepo(MerchantRepo.class).observeShop(getScopeContext(),
                this::updateShopStatus);

        RepoAccess.getRepo(OrderRepo.class).subscribeOngoingOrders(getScopeContext(),
                this::onOrderListChanged);
    }

    /**
     * An openStatus of 1 shows the open image and text and keeps the screen on. Any other value
     * shows the closed state and lets the screen turn off. The isDestroyed guard skips updates
     * that arrive after the page is destroyed.
     */
    final void updateShopStatus(Shop shop) throws Exception {
        if (!isDestroyed()) {
            if (shop.getOpenStatus() == 1) {
                ImageLoader.with(getScopeContext()).load(R.drawable.merchant_ic_page_orders_page_open).applyDefaultOptions().into(mBackgroundContainerImage);
                mBackgroundContainerTitle.setText(R.string.merchant_order_orders_page_background_no_order_open);
                getView().getRootView().setKeepScreenOn(true);
            }
            else {
                ImageLoader.with(getScopeContext()).load(R.drawable.merchant_ic_page_orders_page_close).into(mBackgroundContainerImage);
                mBackgroundContainerTitle.setText(R.string.merchant_order_orders_page_background_no_order_close);
                getView().getRootView().setKeepScreenOn(false);
            }
        }
    }

    /**
     * A null list counts as empty, just like an empty one, so both show the background and the
     * finished-orders button.
     */
    final void onOrderListChanged(List list) throws Exception {
        logger.info("subscribeOrderList refreshEmptyView");
        refreshEmptyView(list == null || list.isEmpty());
    }

    /**
     * Serves as the filter predicate for the first ongoing-order emission in onCreate.
     */
    static final boolean isListNotNull(List list) throws Exception {
        if (list != null) {
            return true;
        }
        return false;
    }

    /**
     * true shows the empty-state background together with the finished-orders button; false hides
     * both.
     */
    public void refreshEmptyView(boolean listEmpty) {
        if (listEmpty) {
            ViewUtils.show(mBackgroundContainer);
            ViewUtils.show(mBtnFinishedOrders);
        }
        else {
            ViewUtils.hide(mBackgroundContainer);
            ViewUtils.hide(mBtnFinishedOrders);
        }
    }

    /*加载库存变更是否有提醒*/
    private void loadStockImportNotification() {
        // Only the first notification of a non-empty list is shown; a null entity or a null or
        // empty list shows nothing.
        RepoAccess.getRepo(StockControlRepo.class).loadImportNotification(getScopeContext(), new StockControlRepo
                .StockRpcRequestFlow<StockImportNotificationEntity>() {
            @Override
            public void afterRequest(StockImportNotificationEntity stockImportNotificationEntity) {
                if (stockImportNotificationEntity != null && stockImportNotificationEntity.notifications != null && stockImportNotificationEntity.notifications
                        .size() > 0) {
                    HomePage.this.showStockImportDialog(stockImportNotificationEntity.notifications.get(0));
                }
            }

        });
    }

    /**
     * The dialog has no cancel button, and confirming runs onStockImportConfirmed; it is shown
     * under the tag "stockImportNotification".
     */
    private void showStockImportDialog(final StockImportNotificationEntity.StockImportNotification notification) {
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmWithoutCancel()
                .title(notification.title)
                .subtitle(notification.message)
                .confirmText("知道了")
                .cancelable(true)
                .onConfirm(new PopupClickListener() {
                    @Override
                    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
                        HomePage.onStockImportConfirmed(notification, (PopupConfirm.Builder) popupBuilder, bundle);
                    }
                }), "stockImportNotification");
    }

    /**
     * Sends the confirmation for this notification's notifyIndex on the io scheduler without
     * waiting for its result, and dismisses the dialog right away.
     */
    static final void onStockImportConfirmed(StockImportNotificationEntity.StockImportNotification notification, PopupConfirm.Builder builder, Bundle bundle) {
        RpcServiceManager.getDishesApi().confirmNotification(notification.notifyIndex).subscribeOn(Schedulers.io()).subscribe();
        builder.dismiss();
    }

    /**
     * Only the cancel action gets a listener here, and it leads to the business-hour page.
     */
    private void showDeliveryNotice(DeliveryTimeEntity.DeliveryNotice deliveryNotice) {
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs.buildConfirmDualTheme().title(deliveryNotice.title)
                .subtitle(deliveryNotice.content).confirmText("知道了").cancelText("修改营业时间")
                .onCancel(new PopupClickListener() {
                    @Override
                    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
                        HomePage.onDeliveryNoticeCancel((PopupConfirm.Builder) popupBuilder, bundle);
                    }
                }), "deliveryTime");
    }

    /**
     * Opens the business-hour page first, then dismisses the dialog.
     */
    static final void onDeliveryNoticeCancel(PopupConfirm.Builder builder, Bundle bundle) {
        Router.request()
                .path("/businessHour")
                .open();
        builder.dismiss();
    }

    /**
     * Only the finished-orders button is handled: the history click event is tracked before
     * /orderHistory opens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finished_orders) {
            MerchantEventTracker.create("soda_b_x_order_history_ck").track();
            Router.request()
                    .path("/orderHistory")
                    .open();
        }
    }

    /**
     * Disposing here stops a polling-start subscription whose first order list has not yet
     * arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
