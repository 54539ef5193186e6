package com.didi.soda.merchant.business.setting.business.main.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.setting.SignedInShop;
import com.didi.soda.merchant.business.setting.business.main.BusinessHourPage;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.BizTimeUtil;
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
 * Business hours on the hosted page: three slots are added, a fourth is refused by the picker's
 * check, one is edited and one deleted, each saved on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHourJobTest {

    static class Page extends BusinessHourPage {
        BusinessHourComponent component;

        @Override
        public void addComponent(Scope c) {
            component = (BusinessHourComponent) c;
            super.addComponent(c);
        }
    }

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

    private static int loaded() {
        BizTime t = RepoAccess.getRepo(MerchantRepo.class).getBizTime();
        return t == null ? -1 : t.getBizTime().time.size();
    }

    @Test
    public void slotsAreAddedEditedDeletedAndAFourthIsRefused() throws Exception {
        AccountRoutes.ShopRecord shop = SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000041");
        List<String[]> saved = StubServers.api().settings.of(shop).times;
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        Page page = new Page();
        activity.createHost().addController(page);
        BusinessHourPresenter presenter = (BusinessHourPresenter) page.component.getPresenter();
        waitFor(() -> loaded() == 0);

        String[][] slots = {{"08:00", "10:00"}, {"11:00", "13:00"}, {"17:00", "20:00"}};
        for (int i = 0; i < slots.length; i++) {
            presenter.addBusinessHour(slots[i][0], slots[i][1]);
            final int n = i + 1;
            waitFor(() -> loaded() == n);
        }
        assertEquals(3, saved.size());
        assertEquals(BizTimeUtil.SLOT_EDITABLE_CLOSED, presenter.checkBizTime("21:00", "22:00", null, null));

        presenter.editBusinessHour("11:00", "13:00", "11:30", "13:30");
        waitFor(() -> saved.stream().anyMatch(t -> t[0].equals("11:30")));
        assertEquals("13:30", saved.get(1)[1]);

        presenter.deleteBusinessHour("17:00", "20:00");
        waitFor(() -> saved.size() == 2);
        assertEquals(2, saved.size());
        assertEquals("08:00", saved.get(0)[0]);
    }
}
