package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A merchant with two shops: the sign-in opens the shop list; a shop picked there becomes the current
 * shop, and the drawer's "switch shop" link opens the list again to change to the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsPageTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void pickingAShopMakesItTheCurrentShop() throws Exception {
        AccountRoutes.ShopRecord old = StubServers.api().accounts.addShop("13800138102", "老街小馆");
        AccountRoutes.ShopRecord second = StubServers.api().accounts.addShop("13800138102", "新街分店");
        second.bizStatus = 1;
        MainActivity main = ShopsJobs.signInToShopList("13800138102");
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "老街小馆") && ShopsJobs.shows(main, "新街分店"));

        FromStart.click(ShopsJobs.screen(main), "老街小馆");
        ShopsJobs.closeOverHome(main, null);
        MerchantRepo merchants = RepoAccess.getRepo(MerchantRepo.class);
        assertEquals(old.shopId, merchants.getShop().getShopId());

        ShopsJobs.openDrawer(main);
        ShopsJobs.tap(main, R.id.merchant_tv_switch_shop);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopsPage && ShopsJobs.shows(main, "新街分店"));
        Object check = RepoAccess.getRepo(ShopOpenCheckRepo.class).getValue();
        FromStart.click(ShopsJobs.screen(main), "新街分店");
        ShopsJobs.closeOverHome(main, check);
        assertTrue(FromStart.top(main) instanceof HomePage);

        assertEquals(second.shopId, merchants.getShop().getShopId());
        // the home page shows the new shop's state from the server: it is open, so the slider stops taking orders
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "右滑停止接单"));
        ShopsJobs.openDrawer(main);
        assertTrue(ShopsJobs.shows(main, "新街分店"));
    }
}
