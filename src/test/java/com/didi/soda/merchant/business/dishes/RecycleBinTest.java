/*
 * Drives the stock page and the recycle bin against local stub servers. A seeded dish is deleted
 * from the stock page, found in the bin, and restored into the 热菜 category. A second dish is then
 * put straight into the stub's bin, and the whole-menu restore (恢复菜品) empties it. After each UI
 * step the stub's menu state is read (its recycled set, its items and the category's itemIds), so
 * the checks wait on server state as well as on screen text.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.recyclebin.StockRecycleBinPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A dish deleted on the stock page (drawer, "菜品") lies in the recycle bin (title menu, "回收站") and comes back into a chosen category.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /**
     * Runs once for the class, before any test, so every test talks to the same running stubs.
     */
    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void deletedDishIsInTheRecycleBinAndComesBack() {
        DishesStart s = new DishesStart("13800138003");
        DishRoutes.Category hot = s.dishes.addCategory(s.shop.shopId, "热菜");
        String id = s.dishes.addDish(s.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        s.openStock("13800138003");
        s.until(() -> s.shows("宫保鸡丁"));

        s.click("排序");
        s.until(() -> s.main.findViewById(R.id.merchant_ib_delete).isShown());
        s.main.findViewById(R.id.merchant_ib_delete).performClick();
        s.until(() -> s.shows("是否删除菜品?"));
        s.click("确定");
        // The delete counts as done only when the stub's recycled set holds the dish id, not when
        // the dialog closes.
        s.until(() -> s.dishes.menu(s.shop.shopId).recycled.contains(id));

        s.menu("回收站");
        s.until(() -> FromStart.top(s.main) instanceof StockRecycleBinPage && s.shows("恢复") && s.shows("宫保鸡丁"));
        s.click("恢复");
        s.until(() -> s.shows("立即恢复售卖"));
        s.click("立即恢复售卖");
        s.until(() -> s.shows("选择分组") && s.shows("热菜"));
        s.check("热菜");
        DishesStart.settle();
        s.click("确定");

        // Success is read from the stub. The id is back in 热菜's itemIds, the bin is empty, and
        // 立即恢复售卖 left soldStatus at 1.
        s.until(() -> hot.itemIds.contains(id));
        assertTrue(s.dishes.menu(s.shop.shopId).recycled.isEmpty());
        assertEquals(1, s.dishes.menu(s.shop.shopId).items.get(id).get("soldStatus").getAsInt());

        // a dish lies in the bin again; "恢复菜品" restores today's menu (taken before the delete),
        // which empties the bin: the bin reloads and says so
        String fish = s.dishes.addDish(s.shop.shopId, hot.cateId, "鱼香肉丝", 1600);
        // Moves the new dish out of its category and into the bin by editing the stub directly,
        // with no delete through the UI.
        hot.itemIds.remove(fish);
        s.dishes.menu(s.shop.shopId).recycled.add(fish);
        // Leaves the bin page so that opening it again from the title menu shows the dish just put
        // there.
        s.main.onBackPressed();
        s.menu("回收站");
        s.until(() -> FromStart.top(s.main) instanceof StockRecycleBinPage && s.shows("鱼香肉丝"));
        s.click("恢复菜品");
        s.until(() -> s.shows("确定"));
        s.click("确定");
        s.until(() -> s.shows("确认恢复"));
        s.click("确认恢复");
        // After 确认恢复 the bin page must still be on top with the dish gone and the stub's bin
        // empty; the empty-bin text is awaited in its own step.
        s.until(() -> s.dishes.menu(s.shop.shopId).recycled.isEmpty()
                && FromStart.top(s.main) instanceof StockRecycleBinPage && !s.shows("鱼香肉丝"));
        s.until(() -> s.shows("回收站为空"));
    }
}
