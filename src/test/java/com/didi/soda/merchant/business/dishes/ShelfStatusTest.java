package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.router.Router;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the stock page a dish is sold out for today, put back, taken off the shelf and put back on. */
@RunWith(RobolectricTestRunner.class)
public class ShelfStatusTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @Test
    public void dishGoesSoldOutTodayAndOffAndOnTheShelf() throws Exception {
        DishesJobs jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        String id = jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        JsonObject dish = jobs.dishes.menu(jobs.shop.shopId).items.get(id);
        new StockMainPage();
        Router.request().path("stock").open();
        jobs.until(() -> jobs.shows("宫保鸡丁"));

        jobs.click("下架");
        jobs.until(() -> jobs.shows("今日售罄"));
        jobs.click("今日售罄");
        jobs.until(() -> jobs.shows("已售罄"));
        assertEquals(2, dish.get("soldStatus").getAsInt());

        jobs.click("上架");
        jobs.until(() -> !jobs.shows("已售罄") && jobs.shows("下架"));
        assertEquals(1, dish.get("soldStatus").getAsInt());

        jobs.click("下架");
        jobs.until(() -> jobs.shows("今日售罄"));
        jobs.click("下架");
        jobs.until(() -> jobs.shows("已下架"));
        assertEquals(2, dish.get("status").getAsInt());

        jobs.click("上架");
        jobs.until(() -> !jobs.shows("已下架"));
        assertEquals(1, dish.get("status").getAsInt());
    }
}
