package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The open check lists what still blocks opening; a done item shows no arrow, an open one does. */
@RunWith(RobolectricTestRunner.class)
public class ShopOpenCheckTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void listsWhatBlocksOpening() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        jobs.shop.openChecks.add(entry("门店资质", "已完成", 1));
        jobs.shop.openChecks.add(entry("上传门店照片", "去上传", 0));
        new ShopOpenCheckPage();
        Router.request().path("shopOpenCheck").open();
        jobs.until(() -> jobs.shows("开店前请完成以下事项") && jobs.shows("上传门店照片"));

        assertEquals(View.GONE, arrowBy(jobs, "门店资质"));
        assertEquals(View.VISIBLE, arrowBy(jobs, "上传门店照片"));
        assertFalse(jobs.activity.findViewById(R.id.tv_no_setting).isShown());
    }

    private static AccountRoutes.CheckEntry entry(String text, String button, int type) {
        AccountRoutes.CheckEntry e = new AccountRoutes.CheckEntry();
        e.text = text;
        e.button = button;
        e.type = type;
        e.link = "sodamerchant://router.example/createShopLogo";
        return e;
    }

    private static int arrowBy(ShopsJobs jobs, String text) {
        ViewGroup row = (ViewGroup) jobs.view(text).getParent();
        return row.findViewById(R.id.iv_arrow).getVisibility();
    }
}
