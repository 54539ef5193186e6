package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop list shows the owner's shops, and tapping one makes it the current shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopsPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void tappingAShopSwitchesTheCurrentShop() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        AccountRoutes.ShopRecord second = StubServers.api().accounts.addShop(ShopsJobs.PHONE, "新街分店");
        MerchantRepo merchants = RepoAccess.getRepo(MerchantRepo.class);
        merchants.getMerchant().setContractors(jobs.contractors());
        new ShopsPage();
        Router.request().path("shops").open();
        jobs.until(() -> jobs.shows("老街小馆") && jobs.shows("新街分店"));

        jobs.click("新街分店");

        jobs.until(() -> second.shopId.equals(merchants.getShop().getShopId()));
        assertEquals("新街分店", merchants.getShop().getShopName());
    }
}
