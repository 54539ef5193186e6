package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The printer from the program's start: the home page's "打印机未连接 去设置" tip opens the printer
 * settings, its Bluetooth row the scan, which lists the printer the Bluetooth search finds and
 * connects it; auto print and two copies are saved, the test print reaches the printer's socket
 * once per copy, and the settings home then names the connected printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobTest {


    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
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
        SettingSteps.clickInRow(main, "Thermal-58", "连接");
        SettingSteps.runStartedServices();
        FromStart.waitUntil(() -> BleManager.getInstance().isDeviceConnected(printer));
        SettingSteps.waitFor(main, "已连接");
        ByteArrayOutputStream received = SettingSteps.readPrinter();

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
        int start = SettingSteps.printed(received).length();
        FromStart.click(SettingSteps.screen(main), "测试打印");
        SettingSteps.runStartedServices();
        FromStart.waitUntil(() -> SettingSteps.printed(received).length() >= start + 2 * page.length());
        assertEquals(page + page, SettingSteps.printed(received).substring(start));

        SettingSteps.back(main);
        FromStart.openFunction(main, "设置");
        SettingSteps.waitFor(main, "Thermal-58");
    }
}
