/*
 * Runs the keep-alive check under Robolectric with the app already exempt from battery
 * optimization. It records each listener callback as a string and checks their order, then reads
 * back the lock setting's DeviceInfo.
 */
package com.didi.soda.nova.ka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.didi.soda.nova.ka.constant.KASettingType;
import com.didi.soda.nova.ka.info.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-click keep-alive check, as the notification settings page runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KAAssistantTest {

    @Test
    public void checkReportsEachSettingThenCloses() {
        Context context = RuntimeEnvironment.getApplication();
        KAAssistant.init(context);
        // The shadow PowerManager reports the app as ignoring battery optimizations before the
        // check starts.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        List<String> heard = new ArrayList<>();

        // The listener tags each callback kind: onStateChange as "on", onEvent as "off", and
        // onStart as "done". The expected list shows onStart arriving last, after every setting.
        KAAssistant.registerListener(new KAEventCallback() {
            @Override
            public void onStart() {
                heard.add("done");
            }

            @Override
            public void onEvent(int type, String message) {
                heard.add("off " + type);
            }

            @Override
            public void onStateChange(int state) {
                heard.add("on " + state);
            }
        });
        // Idling the main looper runs the work the check posted, so every callback has fired
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // WLAN never sleeps (4), notifications allowed (3), lock in recents cannot be read (6),
        // background running allowed (5).
        assertEquals(List.of("on 4", "on 3", "off 6", "on 5", "done"), heard);
        // The lock setting's state could not be read, yet its model still holds the system
        // settings action.
        DeviceInfo lock = KAAssistant.getSetting(KASettingType.LOCK);
        assertEquals(android.provider.Settings.ACTION_SETTINGS, lock.model);
    }
}
