/*
 * Starts MainActivity under Robolectric for a merchant who is signed in before each test. signIn
 * resets the stub servers and adds two shops under one phone. It stores a passport ticket as the
 * login Token, puts a Merchant into MerchantRepo, loads its contractors and selects the first
 * contractor's first shop. The tests then act on MerchantRepo and ErrorRepo directly and run the
 * main looper so the screen follows. The repo field carries the same MerchantRepo instance from
 * setup into the tests.
 */
package com.didi.soda.merchant.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginStore;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.activity.SplashActivity;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The main screen of a signed-in merchant with two shops: the drawer shows the current shop and
 * switches to the other; the server's logout code returns to the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void ports() {
        LocalServers.start();
    }

    /**
     * Both shops are added under this phone, so they come back under one contractor: shops 0 and
     * 1.
     */
    private static final String PHONE = "13700137000";
    private MerchantRepo repo;

    @Before
    public void signIn() {
        // Reset first, so data added by an earlier test does not join the two shops added here.
        StubServers.resetAll();
        StubServers.api().accounts.addShop(PHONE, "Noodle House");
        StubServers.api().accounts.addShop(PHONE, "Dumpling Bar");
        String ticket = PassportServer.issueTicket(PHONE);
        LoginStore.getInstance().putString(RuntimeEnvironment.getApplication(), "Token", ticket);
        Merchant merchant = new Merchant();
        merchant.setName(PHONE);
        merchant.setLogo(ticket);
        repo = RepoAccess.getRepo(MerchantRepo.class);
        repo.setData(merchant);
        // A one-element array lets the callback set a flag that the waitUntil lambda can read,
        // since captured locals must be effectively final.
        boolean[] loaded = new boolean[1];
        repo.loadContractors(null, new RpcCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailure(SFRpcException e) {
                // A load failure raises an AssertionError from the callback instead of setting the
                // flag.
                throw new AssertionError(e);
            }
        });
        FromStart.waitUntil(() -> loaded[0]);
        // Index 0 on both lists selects Noodle House, the name the drawer test expects to see.
        Contractor contractor = repo.getMerchant().getContractors().get(0);
        repo.switchShop(contractor, contractor.getShops().get(0));
    }

    @Test
    public void drawerShowsTheShopAndSwitchesToAnother() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.merchant_dl_main_drawer);
        // As the user's swipe from the edge opens it.
        drawer.openDrawer(Gravity.START, false);
        // A second of looper time lets the drawer settle and its header bind before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        TextView name = main.findViewById(R.id.merchant_tv_shopName);
        assertEquals("Noodle House", name.getText().toString());

        Contractor contractor = repo.getMerchant().getContractors().get(0);
        // The switch goes through the repo, not the drawer's views, and idle() then runs the
        // posted updates that rename the header.
        repo.switchShop(contractor, contractor.getShops().get(1));
        idle();
        assertEquals("Dumpling Bar", name.getText().toString());
    }

    @Test
    public void logoutCodeReturnsToTheSplash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error is reported through the shared ErrorRepo, as an RPC failure would be, and
        // idle() lets the main screen react to it.
        RepoAccess.getRepo(ErrorRepo.class).reportRpcError(new SFRpcException(990003, "signed out"));
        idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other screens may have been started first, so intents are drained until the splash's
        // comes up.
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Both the login library and the merchant repo must read as signed out.
        assertFalse(LoginFacade.isLoggedIn());
        assertFalse(repo.isLoggedIn());
    }

    private static void idle() {
        // Runs only the tasks already due and moves no clock, unlike the idleFor calls above.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
