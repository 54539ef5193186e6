package com.didi.soda.merchant.business.setting.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeManager;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.SettingRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The version page from the program's start: the start's upgrade check against the API stand-in
 * finds the published version (its popup is put off with "稍后升级"), the About row shows that a
 * new version is available, and tapping it brings the popup back, whose "马上升级" downloads the
 * package from a file host on 127.0.0.1, byte for byte, its progress rising with the bytes that
 * come, up to 100%, and starts the system package installer for the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionJobTest {

    private static HttpServer files;
    private static final byte[] APK = new byte[100_003];
    /** Lets the file host send the last tenth of each range. */
    private static final CountDownLatch REST = new CountDownLatch(1);

    @BeforeClass
    public static void startServers() throws Exception {
        LocalServers.start();
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 + 7);
        }
        // a file host that honours the Range header the download workers send
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", exchange -> {
            int start = 0;
            int end = APK.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] se = range.substring(6).split("-");
                start = Integer.parseInt(se[0]);
                end = Math.min(end, Integer.parseInt(se[1]));
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            // a range goes in tenths, 150 ms apart, its last tenth only once REST is let go
            int step = range == null ? end - start + 1 : (end - start) / 10 + 1;
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = start; at <= end; at += step) {
                    if (at > start) {
                        REST.await(at + step > end ? 15_000 : 150, TimeUnit.MILLISECONDS);
                    }
                    out.write(APK, at, Math.min(step, end + 1 - at));
                    out.flush();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @AfterClass
    public static void stopFiles() {
        REST.countDown();
        files.stop(0);
    }

    @Test
    public void aboutChecksForTheUpgradeAndThePopupDownloadsIt() throws Exception {
        SettingRoutes.Version v = new SettingRoutes.Version();
        v.version = "9.9.9";
        v.versionCode = 999_999;
        v.url = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(APK)) {
            md5.append(String.format("%02x", b));
        }
        v.md5 = md5.toString();
        v.size = APK.length;
        v.description = "faster printing";
        StubServers.api().settings.publishVersion(v);
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000451", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        // the free storage of the volume that the download goes to (the app's cache, as no SD card
        // is mounted here), which the download checks before it starts
        ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), 100_000, 50_000, 50_000);

        MainActivity main = SettingSteps.start("13800000451");
        SettingSteps.waitFor(main, "faster printing");
        FromStart.click(SettingSteps.screen(main), "稍后升级");
        FromStart.openFunction(main, "设置");
        SettingSteps.open(main, "关于");
        SettingSteps.waitFor(main, "发现新版本");

        main.findViewById(R.id.fl_app_version).performClick();
        SettingSteps.waitFor(main, "faster printing");
        FromStart.click(SettingSteps.screen(main), "马上升级");
        // while each range's last tenth is held, the popup shows the share of the bytes that came
        int[] shown = new int[1];
        FromStart.waitUntil(() -> (shown[0] = percent(main)) > 50);
        assertTrue(shown[0] + "%", shown[0] < 100);
        REST.countDown();
        FromStart.waitUntil(() -> MerchantUpgradeManager.getInstance().isPatchReady());
        SettingSteps.waitFor(main, "下载完成，点击安装");
        assertEquals(100, ((ProgressBar) SettingSteps.screen(main).findViewWithTag("progress")).getProgress());
        assertTrue(MerchantUpgradeManager.getInstance().getPatchFile().exists());
        assertArrayEquals(APK, Files.readAllBytes(MerchantUpgradeManager.getInstance().getPatchFile().toPath()));
        Intent[] install = new Intent[1];
        FromStart.waitUntil(() -> (install[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Uri.fromFile(MerchantUpgradeManager.getInstance().getPatchFile()), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** The percentage that the popup's progress reads (正在下载N%), or -1. */
    private static int percent(MainActivity main) {
        for (String text : FromStart.texts(SettingSteps.screen(main))) {
            Matcher m = Pattern.compile("正在下载(\\d+)%").matcher(text);
            if (m.matches()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }
}
