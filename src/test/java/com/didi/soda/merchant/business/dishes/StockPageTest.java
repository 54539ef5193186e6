package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock page (route "stock") lists the shop's categories as tabs and the dishes of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @Test
    public void stockPageListsCategoriesAndDishes() throws Exception {
        DishesJobs jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        jobs.dishes.addCategory(jobs.shop.shopId, "凉菜");
        jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);

        new StockMainPage();
        Router.request().path("stock").open();

        jobs.until(() -> jobs.shows("宫保鸡丁"));
        assertTrue(jobs.texts().toString(), jobs.shows("热菜") && jobs.shows("凉菜") && jobs.shows("¥18"));
    }
}
