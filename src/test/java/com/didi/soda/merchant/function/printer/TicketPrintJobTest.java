package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * An order's ticket from the program's start: with the printer and auto print chosen in an
 * earlier session (the start reconnects the printer), a new order that the open shop's list
 * brings in is printed automatically by the merchant service; its ESC/POS bytes, laid out from
 * the API stand-in's ticket detail, reach the printer's socket once, and the acknowledgement
 * marks the order printed on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPrintJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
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
        ByteArrayOutputStream received = read(printer);
        FromStart.waitUntil(() -> {
            SettingSteps.runStartedServices();
            return text(received).contains("Beef noodles");
        });
        assertTrue(text(received), text(received).contains("Noodle House"));
        // the printer's acknowledgement marks the order printed, and later refreshes print it no more
        FromStart.waitUntil(() -> order.printed == 1);
        SettingSteps.runStartedServices();
        assertEquals(2, text(received).split("Beef noodles", -1).length);
    }

    private static String text(ByteArrayOutputStream received) {
        synchronized (received) {
            return new String(received.toByteArray(), Charset.forName("GBK"));
        }
    }

    /** What the app writes to the connected printer's Bluetooth socket. */
    private static ByteArrayOutputStream read(BluetoothDevice printer) throws Exception {
        Field request = BleManager.class.getDeclaredField("connectRequest");
        request.setAccessible(true);
        Object connect = request.get(BleManager.getInstance());
        Field socketField = connect.getClass().getDeclaredField("socket");
        socketField.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) socketField.get(connect)).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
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
                } catch (IOException e) {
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
        return received;
    }
}
