/*
 * Checks that the boot-completed broadcast reaches the app's device status receiver and that the
 * receiver starts MerchantService with the request code 101. A plain Application replaces the
 * manifest's one, so the program's start does not run here.
 */
package com.didi.soda.merchant.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.didi.soda.merchant.common.service.MerchantService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStatusBroadcastReceiverTest {

    @Test
    public void bootBroadcastStartsMerchantServicePolling() {
        Application app = RuntimeEnvironment.getApplication();
        // Giving the intent the app's own package limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Running the main looper delivers the broadcast and lets the receiver start the service.
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MerchantService.class.getName(), started.getComponent().getClassName());
        // Zero is the default, so the assertion also fails when the extra is missing.
        assertEquals(101, started.getIntExtra("MerchantService.Key.Intent", 0));
    }
}
