/*
 * Shows one order's details as a page that registers itself under the route main/orderDetail, with
 * OrderDetailInterceptor applied to its requests. inflateView finds the containers and the loading
 * view and starts the page in the loading state. setupComponents then fills the detail container
 * with five section components and the panel container with the action component. The page
 * implements OrderDetailView, exposing each section component and the three display-state methods
 * to the presenter, which is built from the orderId argument and this page. A printer icon in the
 * title bar prints a ticket for the current order on demand.
 */
package com.didi.soda.merchant.bizs.order.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.app.nova.foundation.log.LoggerFactory;
import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.Presenter;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.order.detail.action.DetailActionComponent;
import com.didi.soda.merchant.component.order.detail.customer.ConsumerInfoComponent;
import com.didi.soda.merchant.component.order.detail.menu.DetailMenuComponent;
import com.didi.soda.merchant.component.order.detail.rider.RiderInfoComponent;
import com.didi.soda.merchant.component.order.detail.status.DetailStatusComponent;
import com.didi.soda.merchant.component.order.detail.track.DetailTrackComponent;
import com.didi.soda.merchant.printer.BluetoothDeviceNames;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

/**
 * [订单详情页]<br/>
 */
@Route(interceptor = OrderDetailInterceptor.class)
public class OrderDetailPage extends Page implements OrderDetailView {

    private Logger logger = LoggerFactory.getLogger("OrderDetailPage");

    private LinearLayout detailContainer;
    private FrameLayout panelContainer;
    private FrameLayout popupContainer;

    private PageLoadingView loadingView;
    private ViewGroup contentView;

    private DetailStatusComponent statusComponent;
    private ConsumerInfoComponent consumerComponent;
    private RiderInfoComponent riderComponent;
    private DetailMenuComponent menuComponent;
    private DetailTrackComponent trackComponent;
    private DetailActionComponent actionComponent;

    private PopupComponent popupComponent;

    public OrderDetailPage() {
        // Every new instance registers itself with the router under this path.
        Router.register("main/orderDetail", this);
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        getTitleBar().setRight(new IconAttr.Builder(R.drawable.merchant_ic_printer).click(OrderDetailPage.this::onPrintTicket).build());
    }

    final void onPrintTicket(View view) {
        logger.info("manual print ticket");
        // Passes the current value of the MerchantRepo merchant state, the order id read from the
        // page arguments, and true.
        BluetoothDeviceNames.printOrderTicket(getApplicationContext(), RepoManager.getRepo(MerchantRepo.class).getMerchantState().getValue(), getOrderId(), true);
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.merchant_page_order_detail, viewGroup, false);
        detailContainer = view.findViewById(R.id.container_detail);
        panelContainer = view.findViewById(R.id.container_panel);
        popupContainer = view.findViewById(R.id.container_popup);
        loadingView = view.findViewById(R.id.order_detail_page_loading);
        contentView = view.findViewById(R.id.order_detail_content);
        // Retry taps call retryLoad, which asks the presenter to load the order detail again.
        loadingView.setRetryListener(OrderDetailPage.this::retryLoad);
        // Content stays hidden behind the loading view until showContent is called.
        showLoading();
        return view;
    }

    final void retryLoad() {
        OrderDetailPresenter presenter = (OrderDetailPresenter) getPresenter();
        // A retry before any presenter exists does nothing.
        if (presenter != null) {
            logger.info("retry.");
            presenter.loadOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener drops the loading view's reference back to this page through the
        // retryLoad method reference.
        loadingView.setRetryListener(null);
    }

    /**
     * 获取订单ID
     */
    public String getOrderId() {
        // Reads the orderId argument on each call, so the id used for printing and for building
        // the presenter is the same argument value.
        return getArgs().getString("orderId");
    }

    @Override
    protected String getTitle() {
        return "订单详情";
    }

    @Override
    protected void setupComponents() {
        // Relies on inflateView having run first, because every component is built on a container
        // field that inflateView assigns.
        statusComponent = new DetailStatusComponent(detailContainer);
        addComponent(statusComponent);
        consumerComponent = new ConsumerInfoComponent(detailContainer);
        addComponent(consumerComponent);
        riderComponent = new RiderInfoComponent(detailContainer);
        addComponent(riderComponent);
        menuComponent = new DetailMenuComponent(detailContainer);
        addComponent(menuComponent);
        trackComponent = new DetailTrackComponent(detailContainer);
        addComponent(trackComponent);
        actionComponent = new DetailActionComponent(panelContainer);
        addComponent(actionComponent);
        // The action component gets this page only after it has been added.
        actionComponent.bindActionData(this);
    }

    @Override
    protected boolean onHandleBack() {
        // Back first closes an open popup and consumes the event; only when no popup is showing
        // does the default handling decide the result.
        boolean ret = false;
        if (popupComponent != null && popupComponent.isShowing()) {
            popupComponent.dismiss();
            ret = true;
        } else {
            ret = super.onHandleBack();
        }
        return ret;
    }

    @Override
    protected Presenter onCreatePresenter() {
        // The presenter receives the order id once, at creation, together with this page as its
        // view.
        return new OrderDetailPresenter(getOrderId(), this);
    }

    @Override
    public DetailStatusComponent getStatusComponent() {
        return statusComponent;
    }

    @Override
    public ConsumerInfoComponent getConsumerComponent() {
        return consumerComponent;
    }

    @Override
    public RiderInfoComponent getRiderComponent() {
        return riderComponent;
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
    public void showContent() {
        // Only this state shows the content view: showLoading sets status 1 and showError sets
        // status 2, and both hide the content.
        loadingView.setStatus(0);
        ViewUtils.show(contentView);
    }

    public void showLoading() {
        loadingView.setStatus(1);
        ViewUtils.hide(contentView);
    }

    @Override
    public void showError() {
        loadingView.setStatus(2);
        ViewUtils.hide(contentView);
    }

}
