package com.didi.soda.merchant.function.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The printer settings' device path: the saved copies, a connect task to a paired printer, and a
 * test print whose ESC/POS bytes reach the printer's Bluetooth socket once per copy.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void testPrintReachesTheConnectedPrinterOncePerCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // as the application start does
        LEPrinterManager.init(app);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);

        LEDeviceRepo repo = RepoAccess.getRepo(LEDeviceRepo.class);
        repo.setPrintNumber(2);
        assertEquals(2, repo.getPrintNumber());

        LEPrinterManager.appendConnectTask(printer);
        waitFor(() -> BleManager.getInstance().isDeviceConnected(printer));
        assertTrue(BleManager.getInstance().isDeviceConnected(printer));

        BluetoothSocket socket = (BluetoothSocket) field(field(BleManager.getInstance(), "connectRequest"), "socket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[512];
            try {
                int n;
                while ((n = sink.read(buf)) > 0) {
                    synchronized (received) {
                        received.write(buf, 0, n);
                    }
                }
            } catch (Exception ignored) {
                // the socket closes at the end
            }
        });
        reader.setDaemon(true);
        reader.start();

        byte[] ticket = new TestPrintTask(1).buildLocalData();
        LEPrinterManager.appendTestPrintTask();
        waitFor(() -> {
            synchronized (received) {
                return received.size() >= 2 * ticket.length;
            }
        });
        String all;
        synchronized (received) {
            assertEquals(2 * ticket.length, received.size());
            all = new String(received.toByteArray(), Charset.forName("GBK"));
        }
        String one = new String(ticket, Charset.forName("GBK"));
        assertEquals(one + one, all);
    }
}
