/*
 * Runs as a foreground Android service. Its static factory methods build intents tagged with an
 * integer under KEY_INTENT, and onHandleIntent dispatches each one to polling, printer connection,
 * receipt printing, test printing or enabling Bluetooth. onCreate posts the ongoing notification,
 * creates the CompositeDisposable and PollingTask, and registers the ErrorRepo handler; these must
 * exist before any intent is handled, and onDestroy disposes or cancels them. The polling intent
 * starts a timer subscription whose ticks refresh network state, fetch orders when the shop state
 * calls for it and poll; it also subscribes to the order stream so each emitted id is sent to the
 * printer. Error updates can trigger spoken alerts, with the printer-disconnect alert limited by
 * lastDisconnectPrintTime.
 */
package com.didi.soda.merchant.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.skeleton.repo.TaskHandle;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.polling.PollingTask;
import com.didi.soda.merchant.app.MainActivity;
import com.didi.soda.merchant.bluetooth.BleManager;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.model.OrderV2;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.net.TimeUtil;
import com.didi.soda.merchant.printer.BluetoothDeviceNames;
import com.didi.soda.merchant.printer.LEDeviceRepo;
import com.didi.soda.merchant.repos.ErrorRepo;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.ErrorConsumer;
import com.didi.soda.merchant.tts.TtsPlayer;
import com.didichuxing.foundation.util.NetworkUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MerchantService extends BaseService {

    /**
     * startForeground rejects an id of 0, so this value must stay non-zero.
     */
    private static final int NOTIFICATION_ID_SERVICE_RUNNING = 1;
    /**
     * Extra key holding one of the INTENT_* codes below; a missing extra reads as INTENT_NONE, and
     * unknown codes reach the same no-op branch.
     */
    private static final String KEY_INTENT = "MerchantService.Key.Intent";
    static final int INTENT_NONE = 0;           // 空
    static final int INTENT_PUBLIC_POLLING = 101; // 轮询定时器
    static final int INTENT_PRIVATE_PRINT_ORDER = 201;  // 打印小票
    static final int INTENT_PRIVATE_TEST_PRINTER = 202; // 测试打印小票
    static final int INTENT_PRIVATE_CONNECT_DEVICE = 206; // 连接打印机
    static final int INTENT_HELPER_ENABLE_BLUETOOTH = 207; // 帮助打开蓝牙
    /**
     * These keys pair the factory methods with the readers in printOrder and connectPrinter, so
     * both sides must change together.
     */
    private static final String KEY_SHOP_NAME = "shopName";
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_PRINTER_DEVICE = "device";
    private static final String KEY_IS_MANUAL = "isManual";

    /**
     * Any exception from startService is logged and swallowed, so callers get no signal that the
     * service did not start; the trace's Throwable records the caller's stack.
     */
    public static void start(Context context, Intent intent) {
        try {
            LoggerFactory.getLogger("MerchantService").trace("start", new Throwable());
            context.startService(intent);
        } catch (Exception e) {
            LoggerFactory.getLogger("MerchantService").info("start err -> " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static Intent makeIntentForPolling(Context context) {
        LoggerFactory.getLogger("MerchantService").trace("makeIntentForPolling", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra(KEY_INTENT, INTENT_PUBLIC_POLLING);
        return intent;
    }

    /**
     * printOrder ignores the intent when orderId is null or empty, and reads isManual as false if
     * the extra is missing.
     */
    public static Intent makeIntentForPrinter(Context context,String shopName,  String orderId, boolean isManual) {
        LoggerFactory.getLogger("MerchantService").trace("makeIntentForPrinter", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra(KEY_INTENT, INTENT_PRIVATE_PRINT_ORDER);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_SHOP_NAME, shopName);
        intent.putExtra(KEY_IS_MANUAL, isManual);
        return intent;
    }

    public static Intent makeIntentForPrinterTest(Context context) {
        LoggerFactory.getLogger("MerchantService").trace("makeIntentForPrinterTest", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra(KEY_INTENT, INTENT_PRIVATE_TEST_PRINTER);
        return intent;
    }

    /**
     * The device travels as a Parcelable extra and comes back through getParcelableExtra in
     * connectPrinter.
     */
    public static Intent makeIntentForConnect(Context context, BluetoothDevice device) {
        LoggerFactory.getLogger("MerchantService").trace("makeIntentForConnect", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra(KEY_INTENT, INTENT_PRIVATE_CONNECT_DEVICE);
        intent.putExtra(KEY_PRINTER_DEVICE, device);
        return intent;
    }

    public static Intent makeIntentForBluetoothEnable(Context context) {
        LoggerFactory.getLogger("MerchantService").trace("makeIntentForBluetoothEnable", new Throwable());
        Intent intent = new Intent(context, MerchantService.class);
        intent.putExtra(KEY_INTENT, INTENT_HELPER_ENABLE_BLUETOOTH);
        return intent;
    }

    /**
     * pollingTask and disposables are only assigned in onCreate, so startCheckTimer and
     * observeOrders depend on onCreate having run first.
     */
    private PollingTask pollingTask;
    /**
     * Non-null and not disposed means the timer is running; startCheckTimer uses this to avoid
     * starting a second one.
     */
    private Disposable timerDisposable;
    private CompositeDisposable disposables;
    private List<TaskHandle> taskHandles = new ArrayList<>();

    private Logger logger = LoggerFactory.getLogger("MerchantService@" + toString());
    /**
     * Seconds from TimeUtil.currentSeconds; starting at 0 means the first disconnect alert passes
     * the two-minute check whenever the current value is at least 120.
     */
    private long lastDisconnectPrintTime = 0;

    public MerchantService() {
        super("MerchantService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info("onCreate");

        Notification.Builder builder = new Notification.Builder(this);
        Intent intent = new Intent(this, MainActivity.class);

        if ("release".equals("debug")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.DebugMainActivity"));
        } else if ("release".equals("qa")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.QaMainActivity"));
        }
        // Tapping the notification opens the activity held in intent, with request code 0 and no
        // PendingIntent flags.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setSmallIcon(R.mipmap.ic_notification)
                .setTicker("Ticker")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("示例商户运行中");

        startForeground(NOTIFICATION_ID_SERVICE_RUNNING, builder.build());

        disposables = new CompositeDisposable();
        pollingTask = new PollingTask();
        // 监听错误信息
        taskHandles.add(subscribeErrors());

        logger.info("service start");
    }

    @Override
    public void onDestroy() {
        // canStopService is only logged here; its result does not affect the shutdown that
        // follows.
        logger.info("service stop. canStopService: " + canStopService());

        super.onDestroy();

        // Disposing the composite also stops the timer and the order subscription, and any
        // disposable added to it afterwards is disposed right away.
        if (disposables != null) {
            disposables.dispose();
        }
        // Cancels every handle registered in onCreate, then empties the list so the same handles
        // are not cancelled again.
        for (TaskHandle taskHandle : taskHandles) {
            taskHandle.cancel();
        }
        taskHandles.clear();
    }

    @Override protected void onHandleIntent(Intent intent) {
        int intentFlag = intent.getIntExtra(KEY_INTENT, INTENT_NONE);
        logger.info("onHandleIntent " + intentFlag);
        logger.trace("onHandleIntent -> " + intent.toUri(0), new Throwable());
        // Each branch runs on the thread that calls onHandleIntent, one intent at a time.
        switch (intentFlag) {
            default:
            case INTENT_NONE:
                break;
            case INTENT_PUBLIC_POLLING:
                // Polling intents may arrive repeatedly; startCheckTimer ignores them while a
                // timer is alive.
                startCheckTimer();
                break;
            case INTENT_PRIVATE_CONNECT_DEVICE:
                connectPrinter(intent);
                break;
            case INTENT_PRIVATE_PRINT_ORDER:
                printOrder(intent);
                break;
            case INTENT_PRIVATE_TEST_PRINTER:
                BluetoothDeviceNames.printTest();
                break;
            case INTENT_HELPER_ENABLE_BLUETOOTH:
                BleManager.getInstance().enable();
                break;
        }
    }

    @Override protected boolean shouldStopSelf() {
        return false;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The lambda casts whatever the repo delivers to ErrorInfo; the returned handle is kept in
     * taskHandles so onDestroy can cancel it.
     */
    TaskHandle subscribeErrors() {
        return RepoManager.get(ErrorRepo.class).addSecondaryHandler(null, (t) -> handleErrorInfo((ErrorInfo) t));
    }

    /**
     * Each alert needs its bit set in both getFlags and getEnabledFlags; for example flags 0x11
     * with enabled flags 0x10 skips the first alert but goes on to the auto-print checks. The
     * method always returns false.
     */
    final boolean handleErrorInfo(ErrorInfo t) {
        if ((t.getFlags() & 1) == 1
                && (t.getEnabledFlags() & 1) != 0) {
            TtsPlayer.play(10);
        }
        if ((t.getFlags() & 0x10) == 16
                && (t.getEnabledFlags() & 0x10) != 0) {
            // 打开了自动打印
            if (RepoManager.get(LEDeviceRepo.class).isAutoOpen()) {
                // 有待打印单据
                if (!RepoManager.get(OrderRepo.class).getOrders().isEmpty()) {
                    // 还在2分钟内
                    if (TimeUtil.currentSeconds() - lastDisconnectPrintTime < 2 * 60) {
                        logger.info("only one printer disconn in 2 min");
                    } else {
                        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
                        OrderRepo orderRepo = RepoManager.get(OrderRepo.class);
                        if (merchantRepo.getShop().getDisplayOrder() == 1
                                || !orderRepo.getOrders().isEmpty()) {
                            // 开启或者当前待打印列表不为空
                            logger.info("play printer disconn tts");
                            lastDisconnectPrintTime = TimeUtil.currentSeconds();
                            TtsPlayer.play(11);
                        } else {
                            logger.info("no ordres printer disconn");
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Because of this guard, observeOrders is only reached when a new timer is created.
     */
    void startCheckTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            logger.info("checkTimer -> already start");
            return;
        }
        //间隔15秒查询一次
        timerDisposable = j.interval(15, TimeUnit.SECONDS)
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        updateWifiState();
                        if (shouldRefreshOrder()) {
                            RepoManager.get(OrderRepo.class).fetchOrders(null, false);
                        }
                        pollingTask.poll();
                    }
                }, new ErrorConsumer());
        // Adding the timer to the composite ties its lifetime to onDestroy.
        disposables.add(timerDisposable);
        // Sets the network state now, so it does not wait for the first tick.
        updateWifiState();
        observeOrders();
    }

    //判断是否需要刷新订单
    boolean shouldRefreshOrder() {
        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        Shop shop = merchantRepo.getShop();
        if (shop == null) {
            logger.info("shouldRefreshOrder -> shop is null, isLogin=" + merchantRepo.hasMerchant());
            //商户数据都没有,明顾不需要
            return false;
        }

        int displayOrder = shop.getDisplayOrder();
        if (displayOrder == 1) {
            //在营业,轮询
            logger.info("shouldRefreshOrder -> true -> open");
            return true;
        } else {
            logger.info("shouldRefreshOrder -> true -> close");
            //不在营业,但是当前还有单据，也需要轮询
            List<OrderV2> orders = RepoManager.get(OrderRepo.class).getOrders();

            if (displayOrder == 2 && orders != null && !orders.isEmpty()) {
                logger.info("shouldRefreshOrder -> true -> rest");
                return true;
            } else if (displayOrder == 3 && orders != null && !orders.isEmpty()) {
                logger.info("shouldRefreshOrder -> true -> banned");
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike shouldRefreshOrder, any state other than 1 with pending orders returns false; for
     * example displayOrder 4 with one order blocks stopping even though no refresh happens. A null
     * shop returns true.
     */
    boolean canStopService() {
        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        Shop shop = merchantRepo.getShop();
        if (shop == null) {
            // 没有数据，不需要查询
            return true;
        } else {
            // 店铺在营业，需要查询
            if (shop.getDisplayOrder() == 1) {
                return false;
            } else {
                // 不在营业，检查当前是否有订单
                List<OrderV2> orders = RepoManager.get(OrderRepo.class).getOrders();
                return (orders == null || orders.isEmpty());
            }
        }
    }

    /**
     * Each emitted string is treated as a pending order id; an error ends the subscription and is
     * handed to ErrorConsumer.
     */
    void observeOrders() {
        // pending orders -> observeAndPrintOrders
        disposables.add(RepoManager.get(OrderRepo.class).observeOrders().subscribe(new Consumer<String>() {
            @Override public void accept(String s) throws Exception {
                printPendingOrders(s);
            }
        }, new ErrorConsumer()));
    }

    /**
     * Without a shop nothing prints. Otherwise isPrinterConnected tries a real connection first,
     * and its result sets ErrorRepo's notification flag before the order is printed as non-manual.
     */
    final void printPendingOrders(String pendingOrderId) throws Exception {
        Shop shop = RepoManager.get(MerchantRepo.class).getShop();
        if(shop == null){
            return;
        }
        logger.info("收到需要自动打印下票的消息 -> observeAndPrintOrders");
        RepoManager.get(ErrorRepo.class).setNotificationEnabled(isPrinterConnected());
        BluetoothDeviceNames.printOrder(getApplicationContext(), shop.getShopName(), pendingOrderId, false);
    }

    /**
     * Called on every tick and once when the timer starts, pushing the current availability into
     * ErrorRepo.
     */
    void updateWifiState() {
        final boolean hasNetwork = NetworkUtil.isAvailable(getApplicationContext());
        RepoManager.get(ErrorRepo.class).setWifiEnabled(hasNetwork);
    }

    /**
     * This is not a passive query: it calls BleManager.connect on the saved device and returns
     * that result, or false when no device is saved.
     */
    boolean isPrinterConnected() {
        logger.info("printConnected");
        LEDeviceRepo repo = RepoManager.get(LEDeviceRepo.class);
        BluetoothDevice device = repo.getDevice();
        boolean conn = false;
        if (device == null) {
            logger.info("device null");
        }else {
            conn = BleManager.getInstance().connect(device);
            logger.info("conn = " + conn);
        }
        return conn;
    }

    /**
     * An intent without a device extra is ignored.
     */
    void connectPrinter(Intent intent) {
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(KEY_PRINTER_DEVICE);
        if (bluetoothDevice != null) {
            BluetoothDeviceNames.connectDevice(bluetoothDevice);
        }
    }

    /**
     * shopName may be null if the extra was absent; unlike printPendingOrders, this path passes
     * the intent's isManual value and no context.
     */
    void printOrder(Intent intent) {
        String orderId = intent.getStringExtra(KEY_ORDER_ID);
        if (orderId != null && !orderId.isEmpty()) {
            boolean isManual = intent.getBooleanExtra(KEY_IS_MANUAL, false);
            String shopName = intent.getStringExtra(KEY_SHOP_NAME);
            logger.info("准备打印小票 -> printOrder -> orderId : " + orderId + " ,isManual : " + isManual);
            BluetoothDeviceNames.printOrder(shopName, orderId, isManual);
        }
    }
}
