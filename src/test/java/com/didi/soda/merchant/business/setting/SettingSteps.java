package com.didi.soda.merchant.business.setting;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.function.bluetooth.BleManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The settings tests' steps from the program's start: sign in, answer what the home screen shows
 * first (the notice of a shop without hours, the passed shop-open check), open the settings, and
 * what the merchant does on the settings pages (wheels, texts, toasts).
 */
public final class SettingSteps {

    private SettingSteps() {
    }

    /** Signs in from the launcher and leaves the home page on top. */
    public static MainActivity start(String phone) {
        MainActivity main = FromStart.signIn(phone);
        if (FromStart.find(screen(main), "知道了") != null) {
            FromStart.click(screen(main), "知道了");
        }
        View checkDone = main.findViewById(R.id.tv_no_setting);
        if (checkDone != null && checkDone.isShown()) {
            checkDone.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return main;
    }

    /** Signs in and opens the settings from the drawer's function grid. */
    public static MainActivity openSettings(String phone) {
        MainActivity main = start(phone);
        FromStart.openFunction(main, "设置");
        FromStart.waitUntil(() -> FromStart.find(screen(main), "退出登录") != null);
        return main;
    }

    public static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** Taps the text and waits for the page it opens to come on top. */
    public static ScopeController open(MainActivity main, String text) {
        ScopeController before = FromStart.top(main);
        // as a finger, once the page's loading cover (加载中…) is gone: a route opened under a dialog is dropped
        FromStart.waitUntil(() -> FromStart.find(screen(main), "加载中…") == null);
        FromStart.click(screen(main), text);
        FromStart.waitUntil(() -> FromStart.top(main) != before);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return FromStart.top(main);
    }

    /** Leaves the top page as the back key does. */
    public static void back(MainActivity main) {
        ScopeController before = FromStart.top(main);
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) != before);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Waits until the screen shows this text. */
    public static void waitFor(MainActivity main, String text) {
        try {
            FromStart.waitUntil(() -> FromStart.find(screen(main), text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (TextView t : views(screen(main), TextView.class)) {
                shown.append('[').append(t.getText()).append(']');
            }
            throw new AssertionError("\"" + text + "\" not shown; the screen shows " + shown, e);
        }
    }

    /** The visible views of this type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Drags a picker wheel by whole items until it settles on the index, as a finger does. */
    public static void turnWheel(View wheel, int from, int to) {
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float item = wheel.getMeasuredHeight() / 7f;
        float y = 200;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - (to - from) * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y - (to - from) * item, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the button with this text in the dialog (or other box) that shows the title. */
    public static void clickNear(MainActivity main, String title, String button) {
        View box = FromStart.find(screen(main), title);
        if (box == null) {
            throw new AssertionError("no \"" + title + "\"");
        }
        while (FromStart.find(box, button) == null) {
            box = (View) box.getParent();
        }
        FromStart.click(box, button);
    }

    /** Taps the button with this text in the list row that shows rowText. */
    public static void clickInRow(MainActivity main, String rowText, String button) {
        View row = FromStart.find(screen(main), rowText);
        if (row == null) {
            throw new AssertionError("no row \"" + rowText + "\"");
        }
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        FromStart.click(row, button);
    }

    /**
     * The host's part for a page's permission request (made through a fragment, so it reaches
     * the system's permission screen): the merchant allows what the page asked for.
     */
    public static void allowRequestedPermissions(MainActivity main) {
        android.content.Intent request;
        do {
            request = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        } while (request != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        if (request == null) {
            throw new AssertionError("no permission request");
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(names);
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        org.robolectric.Shadows.shadowOf(main).receiveResult(request, android.app.Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    private static android.app.Service service;
    private static int startId;

    /**
     * The host's part for services: each intent the app started for its service is delivered to
     * the one running service (created on the first), as Android does; Robolectric starts none.
     */
    public static void runStartedServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedService(); next != null;
                next = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) {
            if (service == null || service.getApplication() != app) {
                service = org.robolectric.Robolectric.buildService(
                        com.didi.soda.merchant.common.service.MerchantService.class, next).create().get();
            }
            service.onStartCommand(next, 0, ++startId);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String lastToast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(toast.getView(), TextView.class)) {
            sb.append(t.getText());
        }
        return sb.toString();
    }

    /** The bytes that the printer received, as the GBK text they encode. */
    public static String printed(ByteArrayOutputStream received) {
        synchronized (received) {
            return new String(received.toByteArray(), Charset.forName("GBK"));
        }
    }

    /** What the app writes to the connected printer's Bluetooth socket, collected as it comes. */
    public static ByteArrayOutputStream readPrinter() throws Exception {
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
