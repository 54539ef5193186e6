package com.didi.soda.merchant.business.setting.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.SignedInShop;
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
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shop phones on the hosted page: numbers are added up to three (then adding is disabled) and one
 * is removed, each saved on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneManagerJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void phonesAreAddedUpToThreeAndOneIsRemoved() throws Exception {
        AccountRoutes.ShopRecord shop = SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000051");
        List<String> saved = StubServers.api().settings.of(shop).phones;
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        PhoneManagerPage page = new PhoneManagerPage();
        activity.createHost().addController(page);
        PhoneManagerPresenter presenter = (PhoneManagerPresenter) page.getPresenter();
        waitFor(() -> presenter.fetchIndex("x") == -1);

        String[] numbers = {"010-62345678", "13911112222", "021 6666 7777"};
        for (int i = 0; i < numbers.length; i++) {
            presenter.addShopPhone("create_phone", numbers[i]);
            final int n = i + 1;
            waitFor(() -> saved.size() == n && presenter.fetchIndex(saved.get(n - 1)) == n - 1);
        }
        assertEquals(3, saved.size());
        assertEquals("02166667777", saved.get(2));
        assertFalse(activity.findViewById(R.id.tv_add_phone).isEnabled());

        presenter.deleteShopPhone("delete_phone", "13911112222");
        waitFor(() -> saved.size() == 2 && presenter.fetchIndex("13911112222") == -1);
        assertEquals(2, saved.size());
        assertFalse(saved.contains("13911112222"));
        assertTrue(activity.findViewById(R.id.tv_add_phone).isEnabled());
    }
}
