/*
 * Drives the order list screen through three data sections registered in this order: error tips,
 * orders, and a single item that is present only while orders exist. Order lists arrive either
 * through a subscription to OrderRepo or through an explicit loadOrders fetch. Both paths go
 * through postOrders, which hands the list to MyHandler so that handleOrders applies it on the
 * handler's thread. A second order stream is scanned for orders whose tips mark a failed accept,
 * and a hit opens a keep-alive guide dialog. Error tips are rebuilt from ErrorRepo flags, the
 * error count and a stored keep-alive preference, and the shown list is replaced only when
 * refreshErrorTips finds a change.
 */
package com.didi.soda.merchant.component.order.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataItemManager;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.widget.PopupTextView;
import com.didi.nova.assembly.recycler.presenter.RecyclerPresenter;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.model.ErrorTip;
import com.didi.soda.merchant.model.Order;
import com.didi.soda.merchant.model.OrderV2;
import com.didi.soda.merchant.model.entities.OrderListResponse;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.printer.LEDeviceRepo;
import com.didi.soda.merchant.repos.ErrorRepo;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.Analytics;
import com.didi.soda.merchant.support.AppInfo;
import com.didi.soda.merchant.support.DeviceInfo;
import com.didi.soda.merchant.support.IntentProvider;
import com.didi.soda.merchant.utils.StringUtils;
import com.didi.soda.merchant.widget.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class OrderListPresenter extends RecyclerPresenter<OrderListView> {

    private Logger logger = LoggerFactory.getLogger("OrderListPresenter");

    /**
     * Last tip list handed to errorTipManager. Each rebuild compares the new tips against it, and
     * it is replaced with a copy whenever a new list is applied.
     */
    private List<ErrorTip> errorTips = new ArrayList<>();
    private ChildDataListManager<ErrorTip> errorTipManager;
    private ChildDataListManager<OrderV2> orderManager;
    /**
     * Holds at most one placeholder object. It is set while the order list is non-empty and
     * cleared when the list is empty.
     */
    private ChildDataItemManager<Object> itemManager;

    /**
     * Passes order lists to handleOrders. It is set to null in onDestroy, and after that
     * postOrders drops every list.
     */
    private Handler handler = new MyHandler(this);

    private ErrorRepo errorRepo;

    /**
     * errorCount is the latest count from ErrorRepo, and shownErrorCount is the count last applied
     * to the tips. Because both are compared, a change in the count alone still refreshes the
     * tips.
     */
    private int errorCount = 0;
    private int shownErrorCount = 0;

    /**
     * Both are loaded in subscribeToErrors. The flag is true until dismissKeepAliveTip stores
     * false under KEY_SHOW_KEEP_ALIVE_TIP.
     */
    private SharedPreferences keepAlivePrefs;
    private boolean showKeepAliveTip = false;

    private io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();

    /**
     * Set when the keep-alive dialog opens. After that, hasAcceptFailedOrder and isAcceptFailed
     * report false, so later scans do not trigger the dialog again.
     */
    private boolean guideShown = false;

    public OrderListPresenter() {
        // The repo is fetched here so that refreshErrorTips and onResume can use it from the
        // start.
        errorRepo = RepoManager.getRepo(ErrorRepo.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OrderRepo orderRepoi = RepoManager.getRepo(OrderRepo.class);

        // Registers the error callbacks and loads the keep-alive flag, so the tip section is built
        // before the order subscriptions are set up.
        subscribeToErrors();

        // Every list the repo pushes goes to onOrdersLoaded and from there through the handler.
        orderRepoi
                .subscribeOrderList(getScopeContext(), this::onOrdersLoaded);

        // Each emitted list is scanned by hasAcceptFailedOrder and then observed on the Android
        // main thread. False results are dropped by isTrue, so onTimeoutChecked runs only when a
        // failed accept is detected.
        disposables.a(
                orderRepoi
                        .observeOrders()
                        .subscribeOn(Schedulers.a())
                        .map(this::hasAcceptFailedOrder)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(OrderListPresenter::isTrue)
                        .subscribe(this::onTimeoutChecked));
    }

    /**
     * Subscription callback; it forwards the list to postOrders.
     */
    final void onOrdersLoaded(List<OrderV2> list) {
        postOrders(list);
    }

    /**
     * Returns true when any of the first ten orders is an accept failure, and skips the scan once
     * guideShown is set. For example, a 15-order list checks indices 0 to 9 only, so a failure at
     * index 12 yields false. An empty list yields false.
     */
    final Boolean hasAcceptFailedOrder(List<Order> orders) throws Exception {
        if (!guideShown) {
            logger.info("analysisOrders");
            // Only the first ten orders are checked
            List<Order> _orders = orders.size() > 10 ? orders.subList(0, 10) : orders;
            for (Order order : _orders) {
                if (isAcceptFailed(order)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The filter lets only true through, so this value is always true and is not read.
     */
    final void onTimeoutChecked(Boolean need) throws Exception {
        showKeepAliveDialog();
    }

    /**
     * Unboxes the value for the filter in front of onTimeoutChecked.
     */
    static final boolean isTrue(Boolean b) throws Exception {
        return b;
    }

    @Override
    public void initDataManagers() {
        // The sections are registered in order: tips, then orders, then the single item.
        errorTipManager = createChildDataListManager(new ArrayList<ErrorTip>());
        addDataManager(errorTipManager);

        orderManager = createChildDataListManager(new ArrayList<OrderV2>());
        addDataManager(orderManager);

        itemManager = createChildDataItemManager();
        addDataManager(itemManager);
    }

    /**
     * Stores false so the keep-alive tip stays hidden in later sessions. If the preferences have
     * not been loaded yet, only the in-memory flag changes. The tips are rebuilt straight away.
     */
    public void dismissKeepAliveTip() {
        if (keepAlivePrefs != null) {
            keepAlivePrefs.edit().putBoolean("KEY_SHOW_KEEP_ALIVE_TIP", false).apply();
        }
        showKeepAliveTip = false;
        refreshErrorTips();
    }

    /**
     * Fetches the orders on demand. Both outcomes end the recycler's refresh state, and a success
     * shows the list through the same handler path as the subscription.
     */
    public void loadOrders() {
        RepoManager.getRepo(OrderRepo.class)
                .fetchOrderList(getScopeContext(), new RpcCallback<OrderListResponse>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onRpcSuccess(OrderListResponse orderListResponse) {
                        getLogicView().getSodaRecyclerView().refreshComplete();
                        postOrders(orderListResponse.getOrderList());
                    }

                    @Override
                    public void onRpcFailure(SFRpcException ex) {
                        // The base failure handling runs first. Then the refresh ends and the
                        // error's message is shown as a toast.
                        super.onRpcFailure(ex);
                        getLogicView().getSodaRecyclerView().refreshComplete();
                        ToastUtils.showError(getContext(), ex.getMessage());
                    }
                });
    }

    /**
     * MyHandler acts only on messages with what equal to 1. After onDestroy the handler is null
     * and the list is silently dropped.
     */
    private void postOrders(List<OrderV2> list) {
        if (handler != null) {
            handler.obtainMessage(1, list).sendToTarget();
        }
    }

    /**
     * Shows the order list posted through the handler.
     */
    private void handleOrders(Message msg) {
        // A null list leaves the shown orders unchanged. For example, an empty list clears the
        // orders and removes the item, while a list of two orders shows both and sets the item.
        Object obj = msg.obj;
        if (obj != null) {
            List<OrderV2> orders = (List<OrderV2>) obj;
            orderManager.setList(orders);
            if (orders.isEmpty()) {
                itemManager.clear();
            } else {
                itemManager.set(new Object());
            }
        }
    }

    /**
     * Does nothing when the id or the status is empty. Status "3" asks the view for a confirmation
     * dialog instead of updating; any other status goes straight to OrderRepo.
     */
    public void handleOrderOperation(String orderId, String status) {
        if (!StringUtils.isEmpty(orderId) && !StringUtils.isEmpty(status)) {
            if ("3".equals(status)) {
                getLogicView().showConfirmDialog(orderId);
            } else {
                RepoManager.getRepo(OrderRepo.class).updateOrderStatus(getScopeContext(), orderId, status, 1);
            }
        }
    }

    private void subscribeToErrors() {
        // Both callbacks rebuild the tips, and onErrorCount also records the new count first.
        errorRepo.subscribeLocalError(getScopeContext(), this::onLocalError);
        errorRepo.subscribeErrorCount(getScopeContext(), this::onErrorCount);

        // The keep-alive flag reads as true when it has never been stored, so the tip shows until
        // it is dismissed.
        keepAlivePrefs = getContext().getSharedPreferences("KEEP_ALIVE_CHECK", Context.MODE_PRIVATE);
        showKeepAliveTip = keepAlivePrefs.getBoolean("KEY_SHOW_KEEP_ALIVE_TIP", true);

        refreshErrorTips();
    }

    final boolean onLocalError(ErrorInfo error) {
        logger.info("ErrorTips LocalError " + error.getMessage());
        refreshErrorTips();
        return false;
    }

    final boolean onErrorCount(ErrorInfo error) {
        errorCount = error.getCount();
        refreshErrorTips();
        return false;
    }

    /**
     * Synchronized so that rebuilds started from different callbacks do not interleave. Tips are
     * collected in a fixed order: connection, printer, notification count, then keep-alive.
     */
    private synchronized void refreshErrorTips() {
        boolean needWifi = !errorRepo.isWifiEnabled();
        // The printer tip needs notifications to be off and auto-open to be on in LEDeviceRepo.
        boolean needPrinter = !errorRepo.isNotificationEnabled() && RepoManager.getRepo(LEDeviceRepo.class).isAutoOpen();

        List<ErrorTip> newTips = new ArrayList<>();
        if (needWifi) {
            newTips.add(ErrorTip.createConnectionTip());
        }
        if (needPrinter) {
            newTips.add(ErrorTip.createPrinterTip());
        }
        if (errorCount > 0) {
            newTips.add(ErrorTip.createNotificationTip(errorCount));
        }
        if (showKeepAliveTip) {
            newTips.add(ErrorTip.createKeepAliveTip());
        }

        // The background type depends on the tip's position in the list
        final int count = newTips.size();
        // Only the first tip is marked dismissible. For example, three tips get bgType 1, 0, 2,
        // two tips get 1, 2, and a lone tip gets 3.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                newTips.get(i).dismissible = true;
                if (count == 1) {
                    newTips.get(i).bgType = 3;
                } else {
                    newTips.get(i).bgType = 1;
                }
            } else if (i == count - 1) {
                newTips.get(i).bgType = 2;
            } else {
                newTips.get(i).bgType = 0;
            }
        }

        // The count, the type at each position and the error count are compared. A tip whose
        // other fields differ does not replace the shown list.
        boolean changed = newTips.size() != errorTips.size() || errorCount != shownErrorCount;
        // Types are compared pairwise up to the shorter list; a difference in size has already set
        // changed.
        ListIterator<ErrorTip> newIterator = newTips.listIterator();
        ListIterator<ErrorTip> oldIterator = errorTips.listIterator();
        while (newIterator.hasNext() && oldIterator.hasNext()) {
            ErrorTip newTip = newIterator.next();
            ErrorTip oldTip = oldIterator.next();

            if (newTip.type != oldTip.type) {
                changed = true;
                break;
            }
        }

        if (changed) {
            errorTipManager.setList(newTips);
            // Keeps its own copy as the base for the next comparison. shownErrorCount is then
            // brought in line with the count that was applied.
            errorTips = new ArrayList<>(newTips);
            shownErrorCount = errorCount;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates ErrorRepo's wifi and notification flags on every resume, and refreshErrorTips
        // reads these flags.
        errorRepo.setWifiEnabled(AppInfo.isWifiEnabled(getContext()));
        errorRepo.setNotificationEnabled(DeviceInfo.isNotificationEnabled(getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.a();

        // Removes pending order messages and clears the handler, so postOrders stops posting.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Sets guideShown first so that later scans return false, logs a show event and opens a
     * confirm dialog whose body describes the battery keep-alive setting. Confirming calls
     * onKeepAliveConfirmed.
     */
    private void showKeepAliveDialog() {
        logger.info("shot");
        guideShown = true;
        Analytics.event("soda_b_canceled_timeout_guide_sw").send();

        PopupTextView keepAlive = new PopupTextView(getContext());
        keepAlive.setText(IntentProvider.Holder.instance().getBatteryKeepLiveDesc(getContext()));

        getScopeContext()
                .getNavigator()
                .showDialog(
                        PopupFactory
                                .createConfirmBuilder()
                                .title("你有订单超时取消")
                                .subtitle("如不保持激活，app在后台可能被关闭，造成接单失败。")
                                .customView(keepAlive)
                                .cancelable(true)
                                .cancelText("知道了")
                                .confirmText("去设置")
                                .onConfirm(this::onKeepAliveConfirmed)
                        , "KeepALive"
                );
    }

    /**
     * Logs the confirm event, opens the battery keep-alive settings through IntentProvider, and
     * then dismisses the dialog.
     */
    final void onKeepAliveConfirmed(PopupConfirm.Builder confirm, Bundle bundle) {
        Analytics.event("soda_b_canceled_timeout_guide_cm").send();
        IntentProvider.Holder.instance().toBatteryKeepLive(getContext());
        confirm.dismiss();
    }

    /**
     * An order counts as failed when its tips text contains the accept-failure marker; null or
     * empty tips never match.
     */
    private boolean isAcceptFailed(Order order) {
        if (guideShown) {
            return false;
        }

        String tips = order.tips;
        if (tips != null && !tips.isEmpty() && tips.contains("接单失败")) {
            return true;
        }
        return false;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the presenter. Only what equal to 1 reaches handleOrders.
     */
    private static class MyHandler extends Handler {
        private OrderListPresenter presenter;

        public MyHandler(OrderListPresenter pre) {
            presenter = pre;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && presenter != null) {
                presenter.handleOrders(msg);
            }
        }
    }

}
