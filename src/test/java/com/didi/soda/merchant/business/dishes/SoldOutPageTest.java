package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.dishes.soldout.SoldOutManagePage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.router.Router;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sold-out page (route "soldOut") lists the dishes by category, sold-out ones marked, and puts one back on sale. */
@RunWith(RobolectricTestRunner.class)
public class SoldOutPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @Test
    public void soldOutPageListsSoldOutDishesAndPutsOneBack() throws Exception {
        DishesJobs jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        String id = jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "水煮鱼", 3600);
        JsonObject fish = jobs.dishes.menu(jobs.shop.shopId).items.get(id);
        fish.addProperty("soldStatus", 2);

        new SoldOutManagePage();
        Router.request().path("soldOut").open();
        jobs.until(() -> jobs.shows("水煮鱼") && jobs.shows("已售罄") && jobs.shows("宫保鸡丁"));

        jobs.click("上架");
        jobs.until(() -> !jobs.shows("已售罄"));
        assertEquals(1, fish.get("soldStatus").getAsInt());
    }
}
