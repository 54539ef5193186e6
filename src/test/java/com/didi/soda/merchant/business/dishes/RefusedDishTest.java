/*
 * Checks the dish editor's refusals. First an empty name is refused with its toast. Then only the
 * name is refilled and the price set to 0, so the second toast comes from the price rule alone.
 * Finally the stub's request log must hold no item update post.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertFalse;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the dish editor (drawer, "菜品", "编辑") an empty name or a bad price is refused with its message. */
@RunWith(RobolectricTestRunner.class)
public class RefusedDishTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void emptyNameOrBadPriceIsRefusedWithItsMessage() {
        DishesStart s = new DishesStart("13800138006");
        s.openEditor("13800138006");
        s.type(R.id.merchant_dishes_et_dishes_name, "");
        s.click("提交");
        s.until(() -> "请填写菜品名称".equals(s.toast()));

        s.type(R.id.merchant_dishes_et_dishes_name, "宫保鸡丁");
        s.type(R.id.merchant_stock_et_price, "0");
        s.click("提交");
        s.until(() -> "菜品价格应大于0".equals(s.toast()));

        // Lets pending work run before the request log is read, so an update sent late would still
        // appear in it.
        DishesStart.settle();
        assertFalse(StubServers.api().requestLog().contains("POST /item/updateItem"));
    }
}
