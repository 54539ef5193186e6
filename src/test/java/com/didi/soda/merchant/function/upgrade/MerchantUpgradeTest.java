package com.didi.soda.merchant.function.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.TextPage;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.SettingRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.upgrade.sdk.DownloadEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rui.widget.popup.type.progress.ProgressPopup;

/**
 * The upgrade check against the merchant API stand-in, the real download of the offered package
 * from 127.0.0.1, and the popup's forced and optional branches.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantUpgradeTest {

    private static HttpServer files;
    private static final byte[] APK = new byte[100_003];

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
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, start, end - start + 1);
            }
        });
        files.start();
    }

    @AfterClass
    public static void stopFiles() {
        files.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PageScope hostedScope() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        TextPage page = new TextPage("about", new ArrayList<>());
        activity.createHost().addController(page);
        return page.getScopeContext();
    }

    @Test
    public void checkFindsThePublishedVersionAndTheDownloadDeliversItsBytes() throws Exception {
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
        // the sign-in store the check reads uid and phone from, set up as the start does
        com.didi.one.login.LoginFacade.init(org.robolectric.RuntimeEnvironment.getApplication());

        MerchantUpgradeManager manager = MerchantUpgradeManager.getInstance();
        AtomicReference<DownloadEntity> offered = new AtomicReference<>();
        manager.checkUpgrade(new NewVersionListener() {
            @Override
            public void hasNewVersion(DownloadEntity downloadModel) {
                offered.set(downloadModel);
            }
        });
        waitFor(() -> offered.get() != null);
        assertNotNull(offered.get());
        assertEquals("9.9.9", offered.get().mAppVersion);
        assertEquals(v.url, offered.get().mUrl);
        assertTrue(manager.needsUpgrade());

        // the device's free storage, which the download checks before it starts
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        AtomicReference<File> downloaded = new AtomicReference<>();
        AtomicReference<Integer> failed = new AtomicReference<>();
        manager.startUpgrade(hostedScope(), new UpgradeListener() {
            @Override
            public void upgradeComplete(File file) {
                downloaded.set(file);
            }

            @Override
            public void upgrading(long max, long progress) {
            }

            @Override
            public void upgradeFail(int type) {
                failed.set(type);
            }
        });
        waitFor(() -> downloaded.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        assertNotNull(downloaded.get());
        assertArrayEquals(APK, Files.readAllBytes(downloaded.get().toPath()));
        assertTrue(manager.isPatchReady());
    }

    @Test
    public void forcedUpgradeOffersNoLaterButtonAndOptionalOneDoes() throws Exception {
        PageScope scope = hostedScope();
        DownloadEntity entity = new DownloadEntity();
        entity.mAppVersion = "9.9.9";
        entity.mDescription = "<b>new</b>";
        entity.isForce = true;
        MerchantUpgradePopup forced = new MerchantUpgradePopup(org.robolectric.RuntimeEnvironment.getApplication(), scope)
                .bindDownloadEntity(entity);
        ProgressPopup config = popupOf(forced);
        assertEquals(1, config.getLeftItems().size());
        assertEquals("马上升级", config.getLeftItems().get(0).label);
        assertEquals("new", config.message);

        entity.isForce = false;
        MerchantUpgradePopup optional = new MerchantUpgradePopup(org.robolectric.RuntimeEnvironment.getApplication(), scope)
                .bindDownloadEntity(entity);
        ProgressPopup optionalConfig = popupOf(optional);
        assertEquals(2, optionalConfig.getLeftItems().size());
        assertEquals("稍后升级", optionalConfig.getLeftItems().get(0).label);
        assertEquals(1, optionalConfig.getRightItems().size());
    }

    private static ProgressPopup popupOf(MerchantUpgradePopup popup) throws Exception {
        java.lang.reflect.Field f = MerchantUpgradePopup.class.getDeclaredField("popupConfig");
        f.setAccessible(true);
        return (ProgressPopup) f.get(popup);
    }
}
