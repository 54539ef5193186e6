/*
 * Edits a seeded dish's name and price in the editor, submits, and checks both the list on the
 * stock page and the dish the server keeps.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.stub.LocalServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the stock page (drawer, "菜品") a dish opened with "编辑" is changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditDishTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void editingADishChangesIt() {
        DishesStart s = new DishesStart("13800138005");
        // Seeds "宫保鸡丁" at 1800 fen, opens its editor, and returns the server's copy, whose itemId
        // is used below to look the saved dish up again.
        JsonObject dish = s.openEditor("13800138005");
        s.type(R.id.merchant_dishes_et_dishes_name, "宫保虾球");
        s.type(R.id.merchant_stock_et_price, "28");
        s.click("提交");

        s.until(() -> s.shows("宫保虾球") && s.shows("¥28"));
        JsonObject saved = s.dishes.menu(s.shop.shopId).items.get(dish.get("itemId").getAsString());
        assertEquals("宫保虾球", saved.get("itemName").getAsString());
        // 28 typed in yuan is saved as 2800 fen.
        assertEquals(2800, saved.get("price").getAsInt());
    }
}
