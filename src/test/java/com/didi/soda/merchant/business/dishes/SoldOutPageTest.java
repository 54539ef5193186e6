/*
 * Seeds one category with two dishes and marks the fish sold out straight in the stub (soldStatus
 * 2). It then signs in and opens the sold-out page through the home dashboard's food_manage
 * button. The page must list both dishes with 已售罄 shown. 上架 must bring the fish's soldStatus back
 * to 1, read from the same stub JsonObject that was edited.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.soldout.SoldOutManagePage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home dashboard's dish button opens the sold-out page: the dishes by category, sold-out ones
 * marked; one is put back on sale.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldOutPageTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void soldOutPageListsSoldOutDishesAndPutsOneBack() {
        DishesStart s = new DishesStart("13800138008");
        DishRoutes.Category hot = s.dishes.addCategory(s.shop.shopId, "热菜");
        s.dishes.addDish(s.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        // addDish returns the new id, which is looked up at once to keep the fish's stub record
        // for the edits and asserts below.
        JsonObject fish = s.dishes.menu(s.shop.shopId).items.get(s.dishes.addDish(s.shop.shopId, hot.cateId, "水煮鱼", 3600));
        fish.addProperty("soldStatus", 2);
        s.signIn("13800138008");

        s.main.findViewById(R.id.food_manage).performClick();
        s.until(() -> FromStart.top(s.main) instanceof SoldOutManagePage
                && s.shows("水煮鱼") && s.shows("已售罄") && s.shows("宫保鸡丁"));
        s.click("上架");
        s.until(() -> !s.shows("已售罄"));
        assertEquals(1, fish.get("soldStatus").getAsInt());
        // The page title 售罄管理 must still be shown after the change; the shown texts form the
        // failure message.
        assertTrue(s.texts().toString(), s.shows("售罄管理"));
    }
}
