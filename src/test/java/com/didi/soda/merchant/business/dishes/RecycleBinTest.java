package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.business.dishes.recyclebin.StockRecycleBinPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dish deleted on the stock page lies in the recycle bin and comes back into a chosen category. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @Test
    public void deletedDishIsInTheRecycleBinAndComesBack() throws Exception {
        DishesJobs jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        String id = jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        new StockMainPage();
        new StockRecycleBinPage();
        Router.request().path("stock").open();
        jobs.until(() -> jobs.shows("宫保鸡丁"));

        jobs.click("排序");
        jobs.until(() -> jobs.activity.findViewById(R.id.merchant_ib_delete).isShown());
        jobs.activity.findViewById(R.id.merchant_ib_delete).performClick();
        jobs.until(() -> jobs.shows("是否删除菜品?"));
        jobs.click("OK");
        jobs.until(() -> jobs.dishes.menu(jobs.shop.shopId).recycled.contains(id));

        // the title menu's "回收站" opens this route
        Router.request().path("/stockRecycleBin").open();
        jobs.until(() -> jobs.shows("恢复") && jobs.shows("宫保鸡丁"));
        jobs.click("恢复");
        jobs.until(() -> jobs.shows("立即恢复售卖"));
        jobs.click("立即恢复售卖");
        jobs.until(() -> jobs.shows("选择分组") && jobs.shows("热菜"));
        jobs.check("热菜");
        DishesJobs.settle();
        jobs.click("确定");

        jobs.until(() -> hot.itemIds.contains(id));
        assertTrue(jobs.dishes.menu(jobs.shop.shopId).recycled.isEmpty());
        assertEquals(1, jobs.dishes.menu(jobs.shop.shopId).items.get(id).get("soldStatus").getAsInt());
    }
}
