/*
 * Hosts the order detail screen: onCreate wires a printer button into the title bar, finds the
 * loading view and content area, and starts in the loading state, while setupComponents builds
 * five stacked detail sections plus a separate action panel. The presenter is created with the
 * order id from the page arguments and reaches the sections through the OrderDetailView getters,
 * switching the page between loading, content and error. Retry from the loading view goes to the
 * presenter's loadOrder, and the printer button sends the current shop name and order id to the
 * ticket printer.
 */
package com.didi.soda.merchant.business.order.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.details.action.DetailActionComponent;
import com.didi.soda.merchant.business.order.details.customer.ConsumerInfoComponent;
import com.didi.soda.merchant.business.order.details.menu.DetailMenuComponent;
import com.didi.soda.merchant.business.order.details.rider.RiderInfoComponent;
import com.didi.soda.merchant.business.order.details.status.DetailStatusComponent;
import com.didi.soda.merchant.business.order.details.track.DetailTrackComponent;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.function.printer.LEPrinterManager;
import com.didi.sdk.logging.Logger;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

/**
 * <p>订单详情页的实现
 */
@Route(interceptor = OrderDetailInterceptor.class)
public class OrderDetailPage extends MvpPage implements OrderDetailView {

    private DetailStatusComponent statusComponent;
    private ConsumerInfoComponent consumerInfoComponent;
    private RiderInfoComponent riderInfoComponent;
    private DetailMenuComponent menuComponent;
    private DetailTrackComponent trackComponent;
    private DetailActionComponent actionComponent;
    private FrameLayout popupContainer;
    private PopupComponent popupComponent;
    private Logger logger = LoggerProvider.getLogger("OrderDetailPage");
    private PageLoadingView loadingView;
    private ViewGroup contentView;

    /**
     * Registers this instance with the router under "orderDetail" as soon as it is constructed,
     * before any view exists.
     */
    public OrderDetailPage() {
        Router.register("orderDetail", this);
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        getTitleBar().setRight(new IconAttr.Builder(R.drawable.merchant_ic_printer).click(this::printTicket).build());
        popupContainer = view.findViewById(R.id.container_popup);
        loadingView = view.findViewById(R.id.order_detail_page_loading);
        contentView = view.findViewById(R.id.order_detail_content);
        loadingView.setRetryListener(this::retry);
        // The page starts with its content hidden; hideLoading reveals it once the presenter has
        // filled the sections.
        this.showLoading();
    }

    /**
     * The shop is read from MerchantRepo at click time, so the printed name follows the repo's
     * current shop rather than one captured when the page was built.
     */
    final void printTicket(View v) {
        logger.info("manual print ticket");
        // Uses the current shop name from MerchantRepo and the order id from the page args.
        LEPrinterManager.startTicketService(getApplicationContext(),
                RepoAccess.getRepo(MerchantRepo.class).getShop().getShopName(),
                getOrderId(),
                true);
    }

    /**
     * Does nothing when no presenter is attached; otherwise asks the presenter to reload the
     * order, and a failed load comes back through showError.
     */
    final void retry() {
        OrderDetailPresenter presentor = (OrderDetailPresenter) getPresenter();
        if (presentor != null) {
            logger.info("retry.");
            presentor.loadOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches retry from the loading view so it no longer calls back into this destroyed
        // page.
        loadingView.setRetryListener(null);
    }

    /**
     * Reads the same "orderId" extra that OrderDetailInterceptor checks for.
     */
    public String getOrderId() {
        return getArgs().getString("orderId");
    }

    @Override
    protected String getTitle() {
        return "订单详情";
    }

    /**
     * Five sections share the container_detail parent and are added in this order; the action
     * component lives in the separate container_panel and gets this page as its listener.
     */
    @Override
    public void setupComponents(View view) {
        LinearLayout parent = view.findViewById(R.id.container_detail);
        statusComponent = new DetailStatusComponent(parent);
        addComponent(statusComponent);
        consumerInfoComponent = new ConsumerInfoComponent(parent);
        addComponent(consumerInfoComponent);
        riderInfoComponent = new RiderInfoComponent(parent);
        addComponent(riderInfoComponent);
        menuComponent = new DetailMenuComponent(parent);
        addComponent(menuComponent);
        trackComponent = new DetailTrackComponent(parent);
        addComponent(trackComponent);
        actionComponent = new DetailActionComponent((ViewGroup) view.findViewById(R.id.container_panel));
        addComponent(actionComponent);
        actionComponent.setListener(this);
    }

    @Override
    public boolean onHandleBack() {
        // While the popup is expanded, the back press is consumed by returning true without
        // running the default back handling.
        if (popupComponent != null && popupComponent.isExpanded()) {
            popupComponent.expand();
            return true;
        }

        return super.onHandleBack();
    }

    @Override
    protected MvpView onCreateLogicView(View view) {
        return new OrderDetailLogicView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        // Calls getOrderId, so the page arguments must already be set when the presenter is
        // created.
        return new OrderDetailPresenter(getOrderId(), this);
    }

    @Override
    public DetailStatusComponent getStatusComponent() {
        return statusComponent;
    }

    @Override
    public ConsumerInfoComponent getConsumerInfoComponent() {
        return consumerInfoComponent;
    }

    @Override
    public RiderInfoComponent getRiderInfoComponent() {
        return riderInfoComponent;
    }

    @Override
    public DetailMenuComponent getMenuComponent() {
        return menuComponent;
    }

    @Override
    public DetailTrackComponent getTrackComponent() {
        return trackComponent;
    }

    @Override
    public DetailActionComponent getActionComponent() {
        return actionComponent;
    }

    @Override
    public void hideLoading() {
        // hideLoading pairs state 0 with visible content, while showLoading and showError pass 1
        // and 2 and hide it, so content is only visible after hideLoading.
        loadingView.showState(0);
        ViewUtils.show(contentView);
    }

    public void showLoading() {
        loadingView.showState(1);
        ViewUtils.hide(contentView);
    }

    @Override
    public void showError() {
        loadingView.showState(2);
        ViewUtils.hide(contentView);
    }
}
