/*
 * Writes a ticket and a user id straight into LoginStore under the keys Token and uid, then checks
 * that LoginFacade reports them as the session. It then logs out and checks that both the local
 * session and the ticket at the passport are gone.
 */
package com.didi.one.login.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session the sign-in stored is what LoginFacade reports until logout clears it; logout also
 * ends the ticket at the passport.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStoreTest {

    @Test
    public void sessionHoldsUntilLogout() throws Exception {
        LocalServers.start();
        Context context = RuntimeEnvironment.getApplication();
        LoginFacade.init(context);
        // The ticket comes from the passport itself, so logout has something to end there.
        String ticket = PassportServer.issueTicket("13800138000");
        LoginStore.getInstance().putString(context, "Token", ticket);
        LoginStore.getInstance().putString(context, "uid", "280000001");

        assertTrue(LoginFacade.isLoggedIn());
        assertEquals(ticket, LoginFacade.getTicket());
        assertEquals("280000001", LoginFacade.getUserId());

        LoginFacade.logout();
        assertFalse(LoginFacade.isLoggedIn());
        assertNull(LoginFacade.getUserId());
        // The passport may see the ticket end only after logout returns, so the test polls every
        // 20 ms for up to 5 s before the final check.
        long end = System.currentTimeMillis() + 5000;
        while (PassportServer.phoneOfTicket(ticket) != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull("the passport no longer accepts the ticket", PassportServer.phoneOfTicket(ticket));
    }
}
