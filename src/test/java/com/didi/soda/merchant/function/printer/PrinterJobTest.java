package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * The printer from the program's start: the home page's "打印机未连接 去设置" tip opens the printer
 * settings, its Bluetooth row the scan, which lists the printer the Bluetooth search finds and
 * connects it; auto print and two copies are saved, the test print reaches the printer's socket
 * once per copy, and the settings home then names the connected printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobTest {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void printerIsFoundConnectedSetUpAndTestPrinted() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000481", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MainActivity main = SettingSteps.start("13800000481");
        SettingSteps.runStartedServices();

        SettingSteps.waitFor(main, "打印机未连接");
        SettingSteps.open(main, "去设置");
        SettingSteps.open(main, "蓝牙打印机");
        SettingSteps.allowRequestedPermissions(main);
        SettingSteps.runStartedServices();

        // the printer the Bluetooth search finds
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("Thermal-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        SettingSteps.waitFor(main, "Thermal-58");
        SettingSteps.clickInRow(main, "Thermal-58", "Connect");
        SettingSteps.runStartedServices();
        FromStart.waitUntil(() -> BleManager.getInstance().isDeviceConnected(printer));
        SettingSteps.waitFor(main, "Connected");
        readPrinter();

        SettingSteps.back(main);
        View autoPrint = FromStart.find(SettingSteps.screen(main), "自动打印小票");
        CheckBox auto = SettingSteps.views((View) autoPrint.getParent(), CheckBox.class).get(0);
        LEDeviceRepo saved = RepoAccess.getRepo(LEDeviceRepo.class);
        boolean before = saved.isAutoOpen();
        auto.performClick();
        assertEquals(!before, saved.isAutoOpen());
        View copies = FromStart.find(SettingSteps.screen(main), "打印份数");
        java.util.List<Button> plusMinus = SettingSteps.views((View) copies.getParent(), Button.class);
        plusMinus.get(plusMinus.size() - 1).performClick();
        assertEquals(2, saved.getPrintNumber());

        // the test page (laid out by the app while the server ticket toggle is off), once per copy
        String page = new String(new TestPrintTask(1).buildLocalData(), Charset.forName("GBK"));
        int start = printed().length();
        FromStart.click(SettingSteps.screen(main), "Test print");
        SettingSteps.runStartedServices();
        FromStart.waitUntil(() -> printed().length() >= start + 2 * page.length());
        assertEquals(page + page, printed().substring(start));

        SettingSteps.back(main);
        FromStart.openFunction(main, "设置");
        SettingSteps.waitFor(main, "Thermal-58");
    }

    private String printed() {
        synchronized (received) {
            return new String(received.toByteArray(), Charset.forName("GBK"));
        }
    }

    /** Collects what the app writes to the connected printer's Bluetooth socket. */
    private void readPrinter() throws Exception {
        Field request = BleManager.class.getDeclaredField("connectRequest");
        request.setAccessible(true);
        Object connect = request.get(BleManager.getInstance());
        Field socketField = connect.getClass().getDeclaredField("socket");
        socketField.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) socketField.get(connect)).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[512];
            while (true) {
                try {
                    int n = sink.read(buf);
                    if (n < 0) {
                        return;
                    }
                    synchronized (received) {
                        received.write(buf, 0, n);
                    }
                } catch (java.io.IOException e) {
                    // a writing thread of the app has ended ("write end dead"): wait for the next
                    if (!String.valueOf(e.getMessage()).contains("dead")) {
                        return;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }
}
