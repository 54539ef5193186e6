package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.ViewGroup;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.business.order.details.OrderDetailPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/**
 * An order's ticket from the program's start: with the printer and auto print chosen in an
 * earlier session (the start reconnects the printer), a new order that the open shop's list
 * brings in is printed automatically by the merchant service; its ESC/POS bytes, laid out from
 * the API stand-in's ticket detail, reach the printer's socket once, and the acknowledgement
 * marks the order printed on the stand-in. The order detail's print icon prints it again, with the
 * shop's name under the title.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPrintJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void aNewOrdersTicketIsPrintedAutomatically() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000482", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CD");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // the printer and auto print chosen in an earlier session
        RepoAccess.getRepo(LEDeviceRepo.class).setDevice(printer);
        RepoAccess.getRepo(LEDeviceRepo.class).setAutoOpen(true);
        shop.bizStatus = 1;

        MainActivity main = OrdersTestSupport.home("13800000482");
        SettingSteps.runStartedServices();
        OrdersTestSupport.awaitText(main, "店铺营业中");
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Beef noodles", 2, 2800);
        OrdersTestSupport.pull(OrdersTestSupport.page(main).findViewById(R.id.fl_order_list_container));
        FromStart.waitUntil(() -> {
            SettingSteps.runStartedServices();
            return BleManager.getInstance().isDeviceConnected(printer);
        });
        ByteArrayOutputStream received = SettingSteps.readPrinter();
        FromStart.waitUntil(() -> {
            SettingSteps.runStartedServices();
            return SettingSteps.printed(received).contains("Beef noodles");
        });
        assertTrue(SettingSteps.printed(received), SettingSteps.printed(received).contains("Noodle House"));
        // the printer's acknowledgement marks the order printed, and later refreshes print it no more
        FromStart.waitUntil(() -> order.printed == 1);
        SettingSteps.runStartedServices();
        assertEquals(2, SettingSteps.printed(received).split("Beef noodles", -1).length);

        // the order detail's print icon prints it again, under the shop's name
        OrdersTestSupport.tapRow(OrdersTestSupport.page(main), "Beef noodles");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        ((ViewGroup) main.findViewById(R.id.merchant_ll_title_right_layout)).getChildAt(0).performClick();
        FromStart.waitUntil(() -> {
            SettingSteps.runStartedServices();
            return SettingSteps.printed(received).split("Beef noodles", -1).length == 3;
        });
        String printed = SettingSteps.printed(received);
        String shopLine = printed.substring(printed.lastIndexOf("#1 Noodle House") + "#1 Noodle House".length());
        assertTrue(printed, shopLine.contains("Noodle House"));
    }
}
