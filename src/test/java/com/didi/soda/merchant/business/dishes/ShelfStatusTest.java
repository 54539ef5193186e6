/*
 * Walks one dish through the stock page's shelf actions and reads its stub record after each step.
 * 今日售罄 moves soldStatus from 1 to 2, and 上架 returns it to 1. Taking it 下架 moves status from 1 to
 * 2, and 上架 returns it to 1. The dish's JsonObject is taken from the stub once, before the page
 * opens, so the asserts rely on the stub updating that same object in place.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the stock page (drawer, "菜品") a dish is sold out for today, put back, taken off the shelf and put back on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfStatusTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void dishGoesSoldOutTodayAndOffAndOnTheShelf() {
        DishesStart s = new DishesStart("13800138002");
        DishRoutes.Category hot = s.dishes.addCategory(s.shop.shopId, "热菜");
        String id = s.dishes.addDish(s.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        JsonObject dish = s.dishes.menu(s.shop.shopId).items.get(id);
        s.openStock("13800138002");
        s.until(() -> s.shows("宫保鸡丁"));

        s.click("下架");
        s.until(() -> s.shows("今日售罄"));
        s.click("今日售罄");
        s.until(() -> s.shows("已售罄"));
        // The stub's soldStatus, not the 已售罄 label alone, must show the change.
        assertEquals(2, dish.get("soldStatus").getAsInt());

        s.click("上架");
        s.until(() -> !s.shows("已售罄") && s.shows("下架"));
        assertEquals(1, dish.get("soldStatus").getAsInt());

        s.click("下架");
        s.until(() -> s.shows("今日售罄"));
        // This second 下架 is clicked while the 今日售罄 choice opened by the first one is shown; it
        // leads to 已下架 instead of a sold-out mark.
        s.click("下架");
        s.until(() -> s.shows("已下架"));
        assertEquals(2, dish.get("status").getAsInt());

        s.click("上架");
        s.until(() -> !s.shows("已下架"));
        assertEquals(1, dish.get("status").getAsInt());
    }
}
