/*
 * Feeds the home list's three sections: error tips, ongoing orders and one extra item that is
 * present only while there are orders. Orders arrive from a repo subscription or a manual refresh
 * and always pass through a Handler message, so handleOrders applies them on the handler's looper;
 * onDestroy drops pending messages and nulls the handler. Tips are rebuilt by refreshTips from
 * repo status, the latest error count and a keep-alive flag stored in preferences, and are pushed
 * only when their types or the count changed. The managers from initDataManagers must exist before
 * onCreate, because onCreate already rebuilds the tips.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.data.SingleItemData;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.model.ErrorTip;
import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.DeviceAdaptUtils;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.printer.LEDeviceRepo;
import com.didi.soda.nova.ka.KAAssistant;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class HomeListPresenter extends RecyclerPresenter<HomeListView> {

    /**
     * This Handler uses the no-looper constructor, so it runs on the looper of the thread that
     * constructs the presenter. Only messages with what 1 are handled, and each is passed to
     * handleOrders.
     */
    private static class MyHandler extends Handler {

        private HomeListPresenter presenter;

        public MyHandler(HomeListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && presenter != null) {
                presenter.handleOrders(msg);
            }
        }
    }

    private Logger2 logger = LoggerProvider.getLogger("HomeListPresenter");

    private ErrorRepo errorRepo;
    private SharedPreferences prefs;

    /**
     * This single-item section holds a placeholder Object while there are orders and is cleared
     * when there are none, so one extra row exists only while the order list is non-empty.
     */
    private SingleItemData<Object> itemManager;
    private DiffListData<OrderV2> orderManager;
    private DiffListData<ErrorTip> errorTipManager;

    /**
     * These are the tips last pushed to errorTipManager, kept as the baseline for the comparison
     * in refreshTips.
     */
    private List<ErrorTip> errorTips = new ArrayList<>();
    private Handler handler = new MyHandler(this);

    /**
     * errorCount is the latest count from the repo, and shownErrorCount is the count at the last
     * push, so a change in the count alone still forces a push.
     */
    private int errorCount = 0;
    private int shownErrorCount = 0;
    /**
     * The flag is loaded from preferences in initErrorTips with a default of true, and stays false
     * until then.
     */
    private boolean showKeepAliveTip = false;

    public HomeListPresenter() {
        this.errorRepo = RepoAccess.getRepo(ErrorRepo.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
        initErrorTips();
        // initErrorTips runs before the order subscription; each order list from the subscription
        // then takes the handler path, like a manual refresh.
        orderRepo.subscribeOngoingOrders(getScopeContext(), this::onOrdersLoaded);
    }

    @Override
    public void initDataManagers() {
        // These managers must exist before handleOrders or refreshTips runs, because both write to
        // them without null checks.
        errorTipManager = createChildDataListManager(new ArrayList<ErrorTip>());
        addDataManager(errorTipManager);

        orderManager = createChildDataListManager(new ArrayList<OrderV2>());
        addDataManager(orderManager);

        itemManager = createChildDataItemManager();
        addDataManager(itemManager);
    }

    public void dismissKeepAliveTip() {
        // prefs stays null until initErrorTips runs, so a dismissal before that only clears the
        // in-memory flag.
        if (prefs != null) {
            prefs.edit().putBoolean("KEY_SHOW_KEEP_ALIVE_TIP", false).apply();
        }
        showKeepAliveTip = false;
        refreshTips();
    }

    public void loadOrders() {
        OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
        // Both outcomes stop the refresh indicator; on success only the highlight and serving
        // orders are kept, and they are routed through the handler.
        orderRepo.refreshOrderListWithCallback(getScopeContext(), new BaseRpcCallback<OrderListResult>() {

            @Override
            public void onRpcSuccess(OrderListResult orderListResult) {
                getLogicView().getSodaRecyclerView().refreshComplete();
                sendOrdersToHandler(orderListResult.collectHighlightAndServing());
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                super.onRpcFailure(e);
                getLogicView().getSodaRecyclerView().refreshComplete();
                ToastUtils.showError(getContext(), e.getMessage());
            }
        });
    }

    private void sendOrdersToHandler(List<OrderV2> orders) {
        if (handler != null) {
            // The value 1 in what matches MyHandler's check; once onDestroy has nulled the
            // handler, late results are silently dropped.
            handler.obtainMessage(1, orders).sendToTarget();
        }
    }

    private void handleOrders(Message msg) {
        Object object = msg.obj;
        // A null payload is ignored, and a list replaces the order section as a whole. An empty
        // list clears the extra row, while a non-empty one sets a placeholder so the row shows.
        if (object != null) {
            List<OrderV2> orders = (List<OrderV2>) object;
            orderManager.setItems(orders);
            if (orders.isEmpty()) {
                itemManager.clear();
            } else {
                itemManager.setItem(new Object());
            }
        }
    }

    public void handleOrderAction(String orderId, String fromStatus) {
        // An empty order id or status means the action does nothing.
        if (StringUtil.isEmpty(orderId) || StringUtil.isEmpty(fromStatus)) {
            return;
        }
        // Status "3" asks the view to confirm first; any other status finishes the order right
        // away, with a fixed 1 as the last argument.
        if ("3".equals(fromStatus)) {
            getLogicView().showOrderConfirmDialog(orderId);
        } else {
            OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
            orderRepo.finishOrder(getScopeContext(), orderId, fromStatus, 1);
        }
    }

    private void initErrorTips() {
        // Both repo handlers are tied to this scope, and each event rebuilds the tips.
        errorRepo.addStatusHandler(getScopeContext(), this::onLocalError);
        errorRepo.addSettingsHandler(getScopeContext(), this::onErrorCountChanged);

        prefs = getContext().getSharedPreferences("KEEP_ALIVE_CHECK", Context.MODE_PRIVATE);
        // The default is true, so the keep-alive tip shows until dismissKeepAliveTip stores false.
        showKeepAliveTip = prefs.getBoolean("KEY_SHOW_KEEP_ALIVE_TIP", true);

        refreshTips();
    }

    /**
     * This logs the message and rebuilds the tips; both repo handlers return false.
     */
    boolean onLocalError(StatusInfo statusInfo) {
        logger.info("ErrorTips LocalError " + statusInfo.getMessage());
        refreshTips();
        return false;
    }

    boolean onErrorCountChanged(StatusInfo statusInfo) {
        errorCount = statusInfo.getCount();
        refreshTips();
        return false;
    }

    /**
     * The method is synchronized so concurrent calls cannot interleave the rebuild with the update
     * of errorTips and shownErrorCount.
     */
    private synchronized void refreshTips() {

        // Tips are collected in a fixed order: connection, printer, error count, keep-alive.
        boolean hasNoConnection = !errorRepo.isWifiEnabled();
        // The printer tip shows when notifications are disabled while the LEDeviceRepo reports
        // auto-open.
        boolean hasNoPrinterConnection =
                !errorRepo.isNotificationEnabled() && RepoAccess.getRepo(LEDeviceRepo.class).isAutoOpen();

        List<ErrorTip> tips = new ArrayList<>();

        if (hasNoConnection) {
            tips.add(ErrorTip.ofConnectionError());
        }

        if (hasNoPrinterConnection) {
            tips.add(ErrorTip.ofPrinterDisconnected());
        }

        if (errorCount > 0) {
            tips.add(ErrorTip.ofNotificationDisabled(errorCount));
        }

        // The keep-alive tip is also skipped on devices that DeviceAdaptUtils blacklists.
        if (showKeepAliveTip && !DeviceAdaptUtils.isBlacklistedDevice()) {
            tips.add(ErrorTip.ofKeepAlive());
        }

        //draw shape
        int tipsSize = tips.size();
        // The first tip is marked dismissable and gets bgType 1, or 3 when it is the only tip; the
        // last gets 2 and the ones in between get 0. For example, three tips get 1, 0, 2, and a
        // single tip gets 3.
        for (int i = 0; i < tipsSize; i++) {
            if (0 == i) {
                tips.get(i).dismissable = true;
                tips.get(i).bgType = tipsSize == 1 ? 3 : 1;
            } else if (tipsSize - 1 == i) {
                tips.get(i).bgType = 2;
            } else {
                tips.get(i).bgType = 0;
            }
        }

        //diff
        boolean isDiff = tips.size() == errorTips.size() && errorCount == shownErrorCount;
        ListIterator<ErrorTip> notEqualListIter = tips.listIterator();
        ListIterator<ErrorTip> equalListIter = errorTips.listIterator();

        while (notEqualListIter.hasNext() && equalListIter.hasNext()) {
            ErrorTip tipsItem = notEqualListIter.next();
            ErrorTip equalItem = equalListIter.next();
            if (tipsItem.type != equalItem.type) {
                isDiff = false;
                break;
            }
        }

        // Only a changed list is pushed, and the baseline is stored as a copy so later edits to
        // tips cannot alter it.
        if (!isDiff) {
            errorTipManager.setItems(tips);
            errorTips = new ArrayList<>(tips);
            shownErrorCount = errorCount;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the repo's wifi and notification status are set from KAAssistant's paused
        // and started flags.
        errorRepo.setWifiStatus(KAAssistant.isPaused());
        errorRepo.setNotificationStatus(KAAssistant.isStarted());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending order messages are removed before the handler is nulled, so nothing reaches
        // handleOrders after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Subscription updates take the same handler path as manual refreshes.
     */
    void onOrdersLoaded(List<OrderV2> orders) {
        sendOrdersToHandler(orders);
    }
}
