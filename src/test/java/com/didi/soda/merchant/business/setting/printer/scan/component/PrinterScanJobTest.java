package com.didi.soda.merchant.business.setting.printer.scan.component;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.printer.scan.PrinterScanPage;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEPrinterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The printer scan page, hosted as the program hosts it: a printer the Bluetooth scan finds is
 * listed, and tapping its connect button has the merchant service connect it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterScanJobTest {

    @Test
    public void foundPrinterIsListedAndConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the print queue of an earlier test's sandbox run is not reused
        java.lang.reflect.Field queue = LEPrinterManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        LEPrinterManager.init(app);
        // a printer connected by an earlier test of this run is dropped first
        com.didi.soda.merchant.common.repo.RepoAccess.getRepo(com.didi.soda.merchant.function.printer.LEDeviceRepo.class).setDevice(null);
        com.didi.soda.merchant.function.bluetooth.BleManager.getInstance().disconnect();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN);
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        PrinterScanPage page = new PrinterScanPage();
        activity.createHost().addController(page);
        shadowOf(Looper.getMainLooper()).idle();
        // the answer to the page's Bluetooth permission request, as the host delivers it
        page.onPermissionGranted();
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CE");
        shadowOf(printer).setName("Thermal-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_bluetooth_device);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            TextView name = h == null ? null : h.itemView.findViewById(R.id.tv_device_name);
            if (name != null && "Thermal-58".contentEquals(name.getText())) {
                row = h;
            }
        }
        assertNotNull(row);

        row.itemView.findViewById(R.id.btn_device_connect).performClick();
        // the start's own service intents come first; the connect intent is the last one
        Intent started = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            started = next;
        }
        assertNotNull(started);
        Robolectric.buildService(MerchantService.class, started).create().startCommand(0, 1);
        long until = System.currentTimeMillis() + 10000;
        while (!BleManager.getInstance().isDeviceConnected(printer) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(BleManager.getInstance().isDeviceConnected(printer));
    }
}
