/*
 * Writes a status log for yesterday into the monitor's document folder, starts the app for a new
 * shop's phone, and waits until the analytics log shows the upload's events. uploads() reads the
 * log lines Robolectric captured, so the events come back in the order the app logged them. The
 * servers start once for the class, and the program is closed after each test.
 */
package com.didi.soda.merchant.function.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.support.MerchantStorage;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The status monitor's daily upload from the program's start: the main screen turns yesterday's
 * status log (open 10 minutes, 100 seconds gone, resting 5 minutes) into one tracking event per
 * record and one for the gap, and notes today as uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusUploadJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void yesterdaysStatusLogIsUploadedOnce() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000461", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime());
        // start is yesterday at this moment, in seconds. Record one runs from start to start+600
        // and record two begins at start+700, so the 100 seconds between 600 and 700 should come
        // out as an App->dead event lasting 100 seconds.
        long start = yesterday.getTimeInMillis() / 1000;
        // the phone's shared storage, where the monitor keeps its logs
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new MerchantStorage().getDocumentDir();
        dir.mkdirs();
        // The file name and its first line both carry yesterday's date. Each later line is one
        // JSON record, and the assertions expect merchant value 1 to appear as 营业 and 2 as 休息.
        Files.write(new File(dir, "AppStatusLog-" + day + ".txt").toPath(), (day + "\n"
                + "{\"merchant\":1,\"timeStart\":" + start + ",\"duration\":600}\n"
                + "{\"merchant\":2,\"timeStart\":" + (start + 700) + ",\"duration\":300}\n").getBytes(StandardCharsets.UTF_8));

        SettingSteps.start("13800000461");
        // Waiting for at least three events and then asserting exactly three makes the test fail
        // on any extra event already logged by then.
        FromStart.waitUntil(() -> uploads().size() >= 3);
        List<String> events = uploads();
        assertEquals(events.toString(), 3, events.size());
        assertTrue(events.get(0), events.get(0).contains("商户->营业") && events.get(0).contains("持续600秒"));
        assertTrue(events.get(1), events.get(1).contains("App->dead") && events.get(1).contains("持续100秒"));
        assertTrue(events.get(2), events.get(2).contains("商户->休息") && events.get(2).contains("持续300秒"));
        // The upload stamps today's date, not the log's day, into the preference. The empty-string
        // default means a missing stamp fails the comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());
        assertEquals(today, RuntimeEnvironment.getApplication()
                .getSharedPreferences("MerchantAppStatusUpload", Context.MODE_PRIVATE).getString("statusUploadTime", ""));
    }

    /** The analytics events of the upload, as the analytics stand-in logs them. */
    private static List<String> uploads() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Omega")) {
            // Only messages starting with the upload event's name count, so other events under the
            // same tag are ignored.
            if (item.msg.startsWith("soda_b_upload_merchant_alive_state")) {
                out.add(item.msg);
            }
        }
        return out;
    }
}
