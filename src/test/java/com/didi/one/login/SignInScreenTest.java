/*
 * Drives the driver sign-in activity under Robolectric against the local passport server. Set-up
 * enters a phone number, ticks the agreement and requests a code. The tests then enter the right
 * code or a wrong one, or open the screen with no extras. The finish listener registered with
 * LoginFacade stores the activity it is handed, which shows whether sign-in finished.
 */
package com.didi.one.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.view.CodeInputView;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The sign-in screens against the passport stand-in: phone number, then the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInScreenTest {

    private static final String PHONE = "13800138000";

    /**
     * A one-element array lets the listener lambda store into it; it stays null until the finish
     * listener fires.
     */
    private final Activity[] finished = new Activity[1];
    private Activity activity;

    @Before
    public void setUp() {
        // The local servers start and the passport is reset before LoginFacade is initialised and
        // given its parameters and finish listener, all before the activity is built.
        LocalServers.start();
        PassportServer.reset();
        LoginFacade.init(RuntimeEnvironment.getApplication());
        LoginFacade.setLoginParams(13, 0);
        LoginFacade.setLoginFinishListener(a -> finished[0] = a);

        DriverLoginParam param = new DriverLoginParam();
        // The param carries an agreement text and set-up ticks the agreement box;
        // opensWithoutALoginParam shows that with no param the agreement row is GONE.
        param.setLawStr("商家服务协议");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullPage4DriverLoginActivity.class);
        intent.putExtra("key_driver_login_param", param);
        activity = Robolectric.buildActivity(FullPage4DriverLoginActivity.class, intent).setup().get();

        // 下一步 stays disabled while the number is short, and looks it
        ((TextView) activity.findViewById(R.id.actv_phone_number)).setText("138");
        // The button's background colour with only three digits entered is kept to compare with
        // its colour once the full number is in; the two colours must differ.
        int shortNumber = FromStart.backgroundColour(activity.findViewById(R.id.tv_phone_next_step));
        ((TextView) activity.findViewById(R.id.actv_phone_number)).setText(PHONE);
        assertNotEquals(shortNumber, FromStart.backgroundColour(activity.findViewById(R.id.tv_phone_next_step)));
        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        activity.findViewById(R.id.tv_phone_next_step).performClick();
        // Clicking asks the passport for a code, so the test lets the looper run until the code
        // input view exists.
        FromStart.waitUntil(() -> activity.findViewById(R.id.code_input) != null);
    }

    @Test
    public void rightCodeSignsIn() {
        // This is the code the passport last issued for this phone; null would mean the request
        // never reached it.
        String code = PassportServer.lastCode(PHONE);
        assertNotNull("the passport sent a code to the phone", code);

        ((CodeInputView) activity.findViewById(R.id.code_input)).setCode(code);
        // A phone signed in by code for the first time sets its password next.
        FromStart.waitUntil(() -> activity.findViewById(R.id.et_password) != null);
        // The session already exists once the code is accepted, before any password is set.
        assertTrue(LoginFacade.isLoggedIn());

        ((TextView) activity.findViewById(R.id.et_password)).setText("abc12345");
        activity.findViewById(R.id.tv_set_pwd).performClick();
        FromStart.waitUntil(() -> finished[0] != null);

        // The stored ticket must map back to this phone at the passport, and the entered password
        // must be the one the passport holds.
        assertEquals(PHONE, PassportServer.phoneOfTicket(LoginFacade.getTicket()));
        assertEquals("abc12345", PassportServer.passwordOf(PHONE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithoutALoginParam() {
        // LoginFacade.goToDriverLogin starts the screen with no extras at all for a null param
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), FullPage4DriverLoginActivity.class);
        Activity screen = Robolectric.buildActivity(FullPage4DriverLoginActivity.class, bare).setup().get();

        assertNotNull(screen.findViewById(R.id.actv_phone_number));
        // Without extras the phone field still appears, but the agreement row is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_law).getVisibility());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStays() {
        String code = PassportServer.lastCode(PHONE);
        // Picks a code sure to differ from the real one: if the sent code is 0000 it uses 1111,
        // otherwise it uses 0000.
        String wrong = "0000".equals(code) ? "1111" : "0000";
        // Earlier toasts are cleared so the wait below ends only on a toast shown after this
        // point.
        ShadowToast.reset();

        ((CodeInputView) activity.findViewById(R.id.code_input)).setCode(wrong);
        FromStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // After the error nothing has signed in or finished, and the code entry is still on
        // screen.
        assertFalse(LoginFacade.isLoggedIn());
        assertNull(finished[0]);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.code_input));
    }
}
