package com.didi.soda.merchant.business.setting.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.SignedInShop;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEPrinterManager;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The settings home page, hosted as the program hosts it, shows the shop's hours and meal-prep
 * time from the API stand-in, the connected printer and the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void homeShowsHoursMealTimePrinterAndAccount() throws Exception {
        AccountRoutes.ShopRecord shop = SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000031");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "14:00", ""});
        shop.avgProduceTime = 1200;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the print queue of an earlier test's sandbox run is not reused
        java.lang.reflect.Field queue = LEPrinterManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        LEPrinterManager.init(RuntimeEnvironment.getApplication());
        // a printer connected by an earlier test of this run is dropped first
        com.didi.soda.merchant.common.repo.RepoAccess.getRepo(com.didi.soda.merchant.function.printer.LEDeviceRepo.class).setDevice(null);
        com.didi.soda.merchant.function.bluetooth.BleManager.getInstance().disconnect();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CD");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        LEPrinterManager.appendConnectTask(printer);

        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        activity.createHost().addController(new SettingHomePage());

        long until = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < until
                && (text(activity, R.id.tv_biz_time).isEmpty() || !BleManager.getInstance().isDeviceConnected(printer)
                || !"00:11:22:AA:BB:CD".equals(text(activity, R.id.tv_printer)))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("09:00-14:00", text(activity, R.id.tv_biz_time));
        assertEquals("20 min", text(activity, R.id.tv_produce_time));
        assertEquals("00:11:22:AA:BB:CD", text(activity, R.id.tv_printer));
        assertEquals("13900000031", text(activity, R.id.tv_account));
    }

    private static String text(TestHostActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
