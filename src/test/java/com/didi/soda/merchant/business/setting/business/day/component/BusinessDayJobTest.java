package com.didi.soda.merchant.business.setting.business.day.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.business.setting.SignedInShop;
import com.didi.soda.merchant.business.setting.business.day.BusinessDayPage;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Business days on the hosted page: the weekday flags submitted are saved on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDayJobTest {

    static class Page extends BusinessDayPage {
        BusinessDayComponent component;

        @Override
        public void addComponent(Scope c) {
            component = (BusinessDayComponent) c;
            super.addComponent(c);
        }
    }

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void weekdaysSubmittedAreSaved() throws Exception {
        AccountRoutes.ShopRecord shop = SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000061");
        List<Integer> saved = StubServers.api().settings.of(shop).days;
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        Page page = new Page();
        activity.createHost().addController(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        List<Integer> weekdaysOnly = Arrays.asList(1, 1, 1, 1, 1, 0, 0);
        page.component.getPresenter().submitBusinessDay(weekdaysOnly);
        long until = System.currentTimeMillis() + 10000;
        while (!saved.equals(weekdaysOnly) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(weekdaysOnly, saved);
    }
}
