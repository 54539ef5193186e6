package com.didi.soda.merchant.business.setting.serve_meal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.business.setting.SignedInShop;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The meal-prep page hosted as the program hosts it: 2 minutes is refused without a request, 15
 * minutes is saved on the shop (in seconds, as the app sends it).
 */
@RunWith(RobolectricTestRunner.class)
public class ServeMealJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void outOfRangeTimeIsRefusedAndAValidOneIsSaved() throws Exception {
        AccountRoutes.ShopRecord shop = SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000021");
        int before = shop.avgProduceTime;
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        ServeMealPage page = new ServeMealPage();
        activity.createHost().addController(page);
        ServeMealPresenter presenter = (ServeMealPresenter) page.getPresenter();

        presenter.submitServeMealTime("2");
        presenter.submitServeMealTime("61");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, shop.avgProduceTime);

        presenter.submitServeMealTime("15");
        long until = System.currentTimeMillis() + 10000;
        while (shop.avgProduceTime != 900 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(900, shop.avgProduceTime);
    }
}
