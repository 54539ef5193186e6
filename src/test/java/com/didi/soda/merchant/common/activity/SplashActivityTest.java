/*
 * Launches SplashActivity under Robolectric and answers its permission request by hand. launch
 * builds the activity and advances the main looper two seconds. askedPermissions checks that the
 * last request names exactly the seven PERMISSIONS in this order. The request is then answered
 * through onRequestPermissionsResult, either by grant or by a hand-built result array. nextScreen
 * reads the intents started on the application's shadow, skipping any without a component. Each
 * test sets up its own sign-in state through MerchantRepo and LoginStore before launching.
 */
package com.didi.soda.merchant.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didi.one.login.store.LoginStore;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The launch: the splash asks for the permissions two seconds after it starts, then goes on by
 * the sign-in state (checkLogin's branches); a denial closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order matters: askedPermissions compares the arrays element by element, and index 6,
     * CAMERA, is the one the denial test refuses.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA"};

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void deniedPermissionClosesTheSplash() {
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest request = askedPermissions(splash);

        // A new int array is all zeros and PERMISSION_GRANTED is 0, so setting index 6 to
        // PERMISSION_DENIED refuses only CAMERA.
        int[] results = new int[PERMISSIONS.length];
        results[6] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        // Finishing with no next screen shows that a denial ends the launch without opening
        // anything.
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void notSignedInOpensTheSignInScreen() {
        // the repos live on across the tests of this sandbox: start signed out
        RepoAccess.getRepo(MerchantRepo.class).clear();
        SplashActivity splash = launch();
        grant(splash, askedPermissions(splash));

        Intent next = nextScreen();
        // Compared by class name, since the intent carries only the component.
        assertEquals(FullPage4DriverLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInGoesStraightToTheMainScreen() {
        // Signed-in state is built from three pieces: a shop on the stub API, a passport ticket
        // stored as the login Token, and a Merchant in the repo whose logo field carries the same
        // ticket.
        String phone = "13900139000";
        StubServers.api().accounts.addShop(phone, "Noodle House");
        String ticket = PassportServer.issueTicket(phone);
        LoginStore.getInstance().putString(RuntimeEnvironment.getApplication(), "Token", ticket);
        Merchant merchant = new Merchant();
        merchant.setName(phone);
        merchant.setLogo(ticket);
        RepoAccess.getRepo(MerchantRepo.class).setData(merchant);

        SplashActivity splash = launch();
        grant(splash, askedPermissions(splash));
        // Polled because the splash finishes only after its sign-in check, which goes on after the
        // grant returns.
        FromStart.waitUntil(splash::isFinishing);

        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch filled in the merchant's contractors: one for the single shop added above.
        assertEquals(1, RepoAccess.getRepo(MerchantRepo.class).getMerchant().getContractors().size());
        assertTrue(LoginFacade.isLoggedIn());
    }

    /** The next screen started, passing over the system's permission dialog. */
    private static Intent nextScreen() {
        // Intents without a component are drained in turn. A null ends the loop and is returned,
        // which the denial test expects.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed request run; a shorter idle could
        // leave askedPermissions finding none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static ShadowActivity.PermissionsRequest askedPermissions(SplashActivity splash) {
        // Only the most recent request is examined.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the splash asked for the permissions", request);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        return request;
    }

    private static void grant(SplashActivity splash, ShadowActivity.PermissionsRequest request) {
        // Also granted on the shadow application, so any permission check made after this returns
        // granted, matching the results passed in.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
