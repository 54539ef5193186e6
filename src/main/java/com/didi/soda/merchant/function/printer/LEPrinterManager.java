/*
 * Coordinates the Bluetooth printer through one shared SerialTaskQueue, which runs the connect,
 * ticket and test-print tasks appended to it one after another. init must run first: it creates
 * the single instance that every static append method uses, initializes the Bluetooth manager, and
 * subscribes to its state. On status 0 it queues a reconnect to the connected device up to three
 * times; after that, it shows a toast only when auto-print is on. Status 4 resets that count. The
 * start methods queue a connect to the saved device, then start the app service with a printer
 * intent.
 */
package com.didi.soda.merchant.function.printer;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.bluetooth.BleManager;

/**
 * 蓝牙打印机。
 */
public class LEPrinterManager {

    private static Logger2 logger = LoggerProvider.getLogger(LEPrinterManager.class);

    /**
     * Created by init; an append method called before init throws NullPointerException.
     */
    private static LEPrinterManager instance;
    private SerialTaskQueue taskQueue;
    /**
     * Reconnect attempts since the last status 4; read and reset only in onPrinterStatus.
     */
    private int retryCount;

    public LEPrinterManager() {
        taskQueue = new SerialTaskQueue();
        retryCount = 0;
    }

    /**
     * 初始化蓝牙打印机，监听蓝牙管理器的打印机状态。
     *
     * @param application
     */
    public static void init(final Application application) {
        logger.info("init");

        // 初始化蓝牙管理器。
        BleManager.getInstance().init(application);

        if (instance == null) {
            instance = new LEPrinterManager();
        }

        // Subscribes on every init call, not only the first.
        BleManager.getInstance().subscribeState(null, (integer -> onPrinterStatus(application, integer)));
    }

    static final void onPrinterStatus(final Application app,
                                      final Integer status) throws Exception {
        logger.info("Printer status:" + status);

        // status is an Integer compared with an int, so it is unboxed and a null status throws.
        if (status == 0) {
            MerchantEventTracker.create("soda_b_x_setprinter_opcheck_ck")
                    .addParam("type", 0)
                    .track();
            RepoAccess.getRepo(ErrorRepo.class)
                    .setNotificationEnabled(false);

            BluetoothDevice device = BleManager.getInstance().getConnectedDevice();

            if (device != null) {
                // The first three status-0 events queue a connect to the reported device. Later
                // ones only show the error toast when auto-print is on, until status 4 resets the
                // count.
                if (instance.retryCount < 3) {
                    appendConnectTask(BleManager.getInstance().getConnectedDevice());
                    instance.retryCount += 1;
                } else if (RepoAccess.getRepo(LEDeviceRepo.class).isAutoOpen()) {
                    ToastUtils.showError(app, "");
                }
            }

        } else if (status == 4) {
            MerchantEventTracker.create("soda_b_x_setprinter_opcheck_ck")
                    .addParam("type", 1)
                    .track();

            //重置重试次数。
            instance.retryCount = 0;
            RepoAccess.getRepo(ErrorRepo.class)
                    .setNotificationEnabled(true);
        }
    }

    public static String getDeviceName(final BluetoothDevice device) {
        // Falls back to the address when the name is null, and returns an empty string for a null
        // device.
        return device == null ? "" : (device.getName() == null ? device.getAddress() : device.getName());
    }

    /**
     * 开始连接服务，尝试连接到上次连接的设备。
     */
    public static void startService(Context context) {
        //连接一次。
        appendConnectTask(RepoAccess.getRepo(LEDeviceRepo.class).getDevice());
        MerchantService.startServiceSafely(context, MerchantService.makePrinterTestIntent(context));
    }

    /**
     * 开始打印服务。
     *
     * @param context  任意Android Context。
     * @param orderId  订单ID
     * @param shopName 店铺名
     * @param isPrint  true表示手动打印，false表示自动打印
     */
    public static void startTicketService(Context context, String orderId, String shopName, boolean isPrint) {
        logger.info("" + shopName + ") : " + (isPrint ? "" : ""));
        // The connect is queued before the service starts; a null saved device queues nothing.
        appendConnectTask(RepoAccess.getRepo(LEDeviceRepo.class).getDevice());
        MerchantService.startServiceSafely(context, MerchantService.makePrinterIntent(context, orderId, shopName, isPrint));
    }

    /**
     * 发送连接指令到队列。
     *
     * @param data 要连接的蓝牙设备。
     */
    public static void appendConnectTask(BluetoothDevice data) {
        if (data != null) {
            DeviceConnectTask task = new DeviceConnectTask(data);
            instance.taskQueue.append(task, SerialTaskQueue.AppendMode.Normal);
        }
    }

    public static void appendPrintTask(String shopName, String orderId, boolean isPrint) {
        // Manual prints always queue, and automatic ones only when auto-print is on. Manual tasks
        // use AppendMode.Normal and automatic ones AppendMode.Discard.
        if (isPrint || RepoAccess.getRepo(LEDeviceRepo.class).isAutoOpen()) {
            try {
                // Copies come from the saved print number, 1 by default.
                int number = RepoAccess.getRepo(LEDeviceRepo.class).getPrintNumber();
                logger.info("" + shopName + " ,isManual : " + isPrint);
                instance.taskQueue.append(new PrintTicketTask(number, orderId, shopName, isPrint), isPrint ? SerialTaskQueue.AppendMode.Normal : SerialTaskQueue.AppendMode.Discard);

            } catch (Exception e) {
                e.printStackTrace();
                logger.error("appendWriteTask", e);
            }
        }
    }

    /**
     * 追加测试打印任务。
     */
    public static void appendTestPrintTask() {
        // Test prints ignore the auto-print flag and always queue in Normal mode.
        int number = RepoAccess.getRepo(LEDeviceRepo.class).getPrintNumber();
        TestPrintTask task = new TestPrintTask(number);
        instance.taskQueue.append(task, SerialTaskQueue.AppendMode.Normal);
    }
}
