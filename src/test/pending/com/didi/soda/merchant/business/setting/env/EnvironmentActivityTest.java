package com.didi.soda.merchant.business.setting.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.activity.SplashActivity;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The environment screen lists the presets with their hosts, and switching to one stores it and
 * restarts the app at its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentActivityTest {

    @BeforeClass
    public static void ports() {
        LocalServers.start();
    }

    @Test
    public void switchingStoresTheEnvironmentAndRestarts() {
        EnvironmentRepo repo = RepoAccess.getRepo(EnvironmentRepo.class);
        EnvironmentActivity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().get();

        String qaHost = repo.buildEnvironment("qa").apiUrl;
        RadioButton qa = screen.findViewById(R.id.rb_qa);
        assertTrue(qa.getText().toString().contains(qaHost));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_online)).getText().toString()
                .contains(repo.buildEnvironment("online").apiUrl));

        qa.performClick();
        assertEquals(qaHost, ((TextView) screen.findViewById(R.id.et_api)).getText().toString());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("qa", repo.getEnvName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
