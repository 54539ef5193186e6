/*
 * Keeps a foreground service alive that polls order and shop state and drives receipt printing and
 * spoken alerts. Callers build intents with the static make...Intent methods, each tagging an
 * action code under "MerchantService.Key.Intent", and send them through startServiceSafely.
 * handleIntent then runs on BaseService's worker thread and dispatches by that code. Action 101
 * starts a 15-second timer that refreshes network state, refreshes orders when shouldRefreshOrder
 * allows, calls OrderPoller, and subscribes to order ids to print. Subscriptions collect in
 * disposables and handles in cancelables, and both are released in onDestroy; shouldStopSelf is
 * false, so handled intents never stop the service.
 */
package com.didi.soda.merchant.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.Predicate;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEDeviceRepo;
import com.didi.soda.merchant.function.printer.LEPrinterManager;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;
import com.didichuxing.foundation.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MerchantService extends BaseService {
    /**
     * Holds the polling timer and the print-id subscription; it is created in onCreate, so
     * startPolling and observeOrders rely on onCreate having run.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Handles from repo registrations; each is cancelled and the list is cleared in onDestroy.
     */
    private List<TaskHandle> cancelables = new ArrayList<>();
    private Logger2 logger = LoggerProvider.getLogger("MerchantService@" + toString());
    private OrderPoller pollingTask;
    /**
     * Server time of the last printer-disconnect announcement; starting at 0 lets the first alert
     * through once server time is at least 120.
     */
    private long lastPrinterAlertTime = 0;
    /**
     * Kept apart from disposables so that startPolling can tell whether the timer is still
     * running.
     */
    private Disposable timer;

    public MerchantService() {
        super("MerchantService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logger.info("onCreate");
        Notification.Builder builder = new Notification.Builder(this);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        if ("release".equals("debug")) {
            notificationIntent = new Intent();
            notificationIntent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.DebugMainActivity"));
        } else if ("release".equals("qa")) {
            notificationIntent = new Intent();
            notificationIntent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.QaMainActivity"));
        }
        builder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setSmallIcon(R.mipmap.ic_notification).setTicker("Ticker").setContentTitle(getString(R.string.app_name)).setContentText("示例商户运行中");
        // Shows a foreground notification with id 1; tapping it opens MainActivity.
        startForeground(1, builder.build());
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.pollingTask = new OrderPoller();
        // The status handler is registered once per service instance and cancelled in onDestroy.
        this.cancelables.add(registerErrorListener());
        this.logger.info("service start");
    }

    @Override
    public void onDestroy() {
        // canStopService is only logged here; it does not decide whether the service stops.
        this.logger.info("service stop. canStopService: " + canStopService());
        // The parent quits the worker looper first; then the timer, subscriptions and handlers are
        // released.
        super.onDestroy();
        if (this.disposables != null) {
            this.disposables.dispose();
        }
        for (TaskHandle cancelable : this.cancelables) {
            cancelable.cancel();
        }
        this.cancelables.clear();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra yields 0, which falls to the default branch and does nothing.
        int action = intent.getIntExtra("MerchantService.Key.Intent", 0);
        this.logger.info("onHandleIntent " + action);
        // The Throwable records the call stack in the debug log without being thrown.
        this.logger.debug("onHandleIntent -> " + intent.toUri(0), new Throwable());
        switch (action) {
            case 101:
                startPolling();
                break;
            case 206:
                connectPrinter(intent);
                break;
            case 201:
                printOrder(intent);
                break;
            case 202:
                LEPrinterManager.appendTestPrintTask();
                break;
            case 207:
                BleManager.getInstance().enable();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldStopSelf() {
        // Always false, so BaseService never calls stopSelf after an intent and the service runs
        // until it is stopped from outside.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    TaskHandle registerErrorListener() {
        // handleDeviceStatus always returns false, so the predicate's result is false for every
        // status.
        return RepoAccess.getRepo(ErrorRepo.class).addStatusHandler(null, new Predicate() {
            @Override
            public boolean func(Object status) {
                return MerchantService.this.handleDeviceStatus((StatusInfo) status);
            }
        });
    }

    final boolean handleDeviceStatus(StatusInfo status) {
        int code = status.getCode();
        // Bit 1 must be set in both code and count. For example, code 17 with count 1 passes here,
        // while count 16 skips this branch and leaves only the printer branch below able to fire.
        if ((code & 1) == 1 && (status.getCount() & 1) != 0) {
            TtsAnnouncer.speak(10);
        }
        // The printer-disconnect branch needs bit 16 set in both code and count, auto-open enabled
        // on the printer repo, and at least one ongoing order.
        if ((code & 16) == 16 && (status.getCount() & 16) != 0 && RepoAccess.getRepo(LEDeviceRepo.class).isAutoOpen() && !RepoAccess.getRepo(OrderRepo.class).getOngoingOrders().isEmpty()) {
            // Throttles the announcement: with the last alert at 1000 in server time, a status at
            // 1100 gives 100 < 120 and is only logged, while one at 1120 plays.
            if (ServerClock.getServerTime() - this.lastPrinterAlertTime < 120) {
                this.logger.info("only one printer disconn in 2 min");
            } else {
                MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
                OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
                if (!orderRepo.getOngoingOrders().isEmpty() || merchantRepo.getShop().getOpenStatus() == 1) {
                    this.logger.info("play printer disconn tts");
                    // Recorded only when the alert plays, so suppressed attempts do not extend the
                    // quiet window.
                    this.lastPrinterAlertTime = ServerClock.getServerTime();
                    TtsAnnouncer.speak(11);
                } else {
                    this.logger.info("no ordres printer disconn");
                }
            }
        }
        return false;
    }

    void startPolling() {
        // Starts only when no timer exists or the last one was disposed; a second 101 intent while
        // the timer runs just logs.
        if (this.timer == null || this.timer.isDisposed()) {
            // Interval ticks come 15 seconds apart, so the 100 ms debounce delays each tick by 100
            // ms rather than dropping any.
            this.timer = Flowable.interval(15, TimeUnit.SECONDS).debounce(100, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    MerchantService.this.refreshNetworkState();
                    if (MerchantService.this.shouldRefreshOrder()) {
                        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, false);
                    }
                    MerchantService.this.pollingTask.poll();
                }
            }, new ErrorLogConsumer());
            this.disposables.add(this.timer);
            // Network state is refreshed right away rather than waiting 15 seconds for the first
            // tick.
            refreshNetworkState();
            // Reached only when a new timer is made, so the print-id subscription is not
            // duplicated while the timer lives.
            observeOrders();
            return;
        }
        this.logger.info("checkTimer -> already start");
    }

    /**
     * Decides whether a tick should reload the order list. It never does without a shop, always
     * does when openStatus is 1, does when openStatus is 2 or 3 only if ongoing orders exist, and
     * otherwise does not. For example, openStatus 2 with one order gives true, openStatus 3 with
     * none gives false, and openStatus 4 with orders gives false.
     */
    boolean shouldRefreshOrder() {
        boolean shouldRefresh;
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        Shop shop = merchantRepo.getShop();
        if (shop == null) {
            shouldRefresh = false;
            this.logger.info("shouldRefreshOrder -> shop is null, isLogin=" + merchantRepo.isLoggedIn());
        } else {
            int openStatus = shop.getOpenStatus();
            if (openStatus == 1) {
                shouldRefresh = true;
                this.logger.info("shouldRefreshOrder -> true -> open");
            } else {
                boolean notEmpty = true;
                this.logger.info("shouldRefreshOrder -> true -> close");
                List<OrderV2> orderList = RepoAccess.getRepo(OrderRepo.class).getOngoingOrders();
                boolean isResting = openStatus == 2 && orderList != null && !orderList.isEmpty();
                if (openStatus != 3 || orderList == null || orderList.isEmpty()) {
                    notEmpty = false;
                }
                if (isResting) {
                    this.logger.info("shouldRefreshOrder -> true -> rest");
                    shouldRefresh = true;
                } else if (notEmpty) {
                    this.logger.info("shouldRefreshOrder -> true -> banned");
                    shouldRefresh = true;
                } else {
                    shouldRefresh = false;
                }
            }
        }
        return shouldRefresh;
    }

    /**
     * Returns true when there is no shop and false while the shop's openStatus is 1. Otherwise it
     * returns true only when there are no ongoing orders, and a null list counts as none.
     */
    boolean canStopService() {
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        if (merchantRepo.getShop() == null) {
            return true;
        }
        boolean isShopOpen = merchantRepo.getShop().getOpenStatus() == 1;
        if (isShopOpen) {
            return false;
        }
        List<OrderV2> orderList = RepoAccess.getRepo(OrderRepo.class).getOngoingOrders();
        boolean hasNoOrder = orderList == null || orderList.isEmpty();
        return hasNoOrder;
    }

    void observeOrders() {
        // Each emitted order id is printed through printPendingOrders, and errors go to
        // ErrorLogConsumer.
        this.disposables.add(RepoAccess.getRepo(OrderRepo.class).observePrintOrderIds().subscribe(new Consumer() {
            @Override
            public void accept(Object orderId) throws Exception {
                MerchantService.this.printPendingOrders((String) orderId);
            }
        }, new ErrorLogConsumer()));
    }

    /**
     * Ids that arrive while no shop is loaded are dropped. Otherwise notifications are enabled
     * only if the printer is connected, then the ticket service is started for the order with
     * manual set to false.
     */
    final void printPendingOrders(String orderId) throws Exception {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            this.logger.info("收到需要自动打印下票的消息 -> observeAndPrintOrders");
            RepoAccess.getRepo(ErrorRepo.class).setNotificationEnabled(isPrinterConnected());
            LEPrinterManager.startTicketService(getApplicationContext(), shop.getShopName(), orderId, false);
        }
    }

    void refreshNetworkState() {
        // Pushes the current network availability to ErrorRepo on each call.
        RepoAccess.getRepo(ErrorRepo.class).setWifiEnabled(NetworkUtil.isNetworkAvailable(getApplicationContext()));
    }

    /**
     * Returns false when no device is stored; otherwise asks BleManager whether that device is
     * connected.
     */
    boolean isPrinterConnected() {
        this.logger.info("printConnected");
        BluetoothDevice dev = RepoAccess.getRepo(LEDeviceRepo.class).getDevice();
        if (dev == null) {
            this.logger.info("device null");
            return false;
        }
        boolean conn = BleManager.getInstance().isDeviceConnected(dev);
        this.logger.info("conn = " + conn);
        return conn;
    }

    void connectPrinter(Intent intent) {
        // A missing or null device extra is ignored, and no connect task is queued.
        BluetoothDevice dev = (BluetoothDevice) intent.getParcelableExtra("device");
        if (dev != null) {
            LEPrinterManager.appendConnectTask(dev);
        }
    }

    void printOrder(Intent intent) {
        String orderId = intent.getStringExtra("orderId");
        // Null or empty order ids are ignored. shopName is passed on as given, possibly null, and
        // isManual defaults to false.
        if (orderId != null && !orderId.isEmpty()) {
            boolean isManual = intent.getBooleanExtra("isManual", false);
            String shopName = intent.getStringExtra("shopName");
            this.logger.info("准备打印小票 -> printOrder -> orderId : " + orderId + " ,isManual : " + isManual);
            LEPrinterManager.appendPrintTask(shopName, orderId, isManual);
        }
    }

    /**
     * Action 101 makes handleIntent call startPolling.
     */
    public static Intent makePollingIntent(Context context) {
        LoggerProvider.getLogger("MerchantService").debug("makeIntentForPolling", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra("MerchantService.Key.Intent", 101);
        return intent;
    }

    /**
     * Action 201 routes to printOrder, which reads these three extras.
     */
    public static Intent makePrinterIntent(Context context, String shopName, String orderId, boolean isManual) {
        LoggerProvider.getLogger("MerchantService").debug("makeIntentForPrinter", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra("MerchantService.Key.Intent", 201);
        intent.putExtra("orderId", orderId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("isManual", isManual);
        return intent;
    }

    /**
     * Action 202 queues a test print task.
     */
    public static Intent makePrinterTestIntent(Context context) {
        LoggerProvider.getLogger("MerchantService").debug("makeIntentForPrinterTest", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra("MerchantService.Key.Intent", 202);
        return intent;
    }

    /**
     * Action 206 routes to connectPrinter, which reads the "device" extra.
     */
    public static Intent makeConnectIntent(Context context, BluetoothDevice dev) {
        LoggerProvider.getLogger("MerchantService").debug("makeIntentForConnect", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra("MerchantService.Key.Intent", 206);
        intent.putExtra("device", dev);
        return intent;
    }

    /**
     * Action 207 asks BleManager to enable Bluetooth.
     */
    public static Intent makeBluetoothEnableIntent(Context context) {
        LoggerProvider.getLogger("MerchantService").debug("makeIntentForBluetoothEnable", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra("MerchantService.Key.Intent", 207);
        return intent;
    }

    /**
     * Any Exception from startService is logged and swallowed, so callers never see a failed
     * start.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        try {
            LoggerProvider.getLogger("MerchantService").debug("start", new Throwable());
            context.startService(intent);
        } catch (Exception ignored) {
            LoggerProvider.getLogger("MerchantService").info("start err -> " + ignored.getMessage());
            ignored.printStackTrace();
        }
    }
}
