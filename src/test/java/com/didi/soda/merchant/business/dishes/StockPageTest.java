/*
 * Seeds two categories and a dish in 热菜, then opens the stock page from the drawer. openStock must
 * return a StockMainPage. Once the dish appears, the page must show both category tabs, the dish's
 * price and the 排序 button, and must not show 完成.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's "菜品" opens the stock page: the shop's categories as tabs and the dishes of the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void stockPageListsCategoriesAndDishes() {
        DishesStart s = new DishesStart("13800138001");
        DishRoutes.Category hot = s.dishes.addCategory(s.shop.shopId, "热菜");
        s.dishes.addCategory(s.shop.shopId, "凉菜");
        s.dishes.addDish(s.shop.shopId, hot.cateId, "宫保鸡丁", 1800);

        assertTrue(s.openStock("13800138001") instanceof StockMainPage);
        s.until(() -> s.shows("宫保鸡丁"));
        // The stub price 1800 must show as ¥18, so the shown price is the stored one divided by
        // 100. The texts on screen form the failure message.
        assertTrue(s.texts().toString(), s.shows("热菜") && s.shows("凉菜") && s.shows("¥18") && s.shows("排序") && !s.shows("完成"));
    }
}
