package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.details.main.DishesDetailsPage;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dish opened with "编辑" is changed and saved; an empty name or a bad price is refused with its message. */
@RunWith(RobolectricTestRunner.class)
public class EditDishTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    private DishesJobs jobs;
    private JsonObject dish;

    private void openEditor() throws Exception {
        jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        String id = jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        dish = jobs.dishes.menu(jobs.shop.shopId).items.get(id);
        dish.add("images", new com.google.gson.Gson().toJsonTree(new String[]{"http://127.0.0.1/img/file/1.img"}));
        dish.addProperty("rawMaterial", "鸡肉、花生");
        dish.add("skuInfo", new com.google.gson.JsonParser().parse("[{\"price\":1800,\"boxFee\":100,\"unit\":\"份\",\"attrInfo\":[{\"attrSoldName\":\"类别\",\"attrSoldValue\":\"无\"}]}]"));
        new StockMainPage();
        new DishesDetailsPage();
        Router.request().path("stock").open();
        jobs.until(() -> jobs.shows("宫保鸡丁"));
        jobs.click("编辑");
        jobs.until(() -> jobs.shows("编辑菜品") && jobs.shows("18"));
    }

    private void type(int id, String text) {
        ((EditText) jobs.activity.findViewById(id)).setText(text);
    }

    @Test
    public void editingADishChangesIt() throws Exception {
        openEditor();
        type(R.id.merchant_dishes_et_dishes_name, "宫保虾球");
        type(R.id.merchant_stock_et_price, "28");
        jobs.click("提交");

        jobs.until(() -> jobs.shows("宫保虾球") && jobs.shows("¥28"));
        JsonObject saved = jobs.dishes.menu(jobs.shop.shopId).items.get(dish.get("itemId").getAsString());
        assertEquals("宫保虾球", saved.get("itemName").getAsString());
        assertEquals(2800, saved.get("price").getAsInt());
    }

    @Test
    public void emptyNameOrBadPriceIsRefusedWithItsMessage() throws Exception {
        openEditor();
        type(R.id.merchant_dishes_et_dishes_name, "");
        jobs.click("提交");
        jobs.until(() -> "请填写菜品名称".equals(jobs.toast()));

        type(R.id.merchant_dishes_et_dishes_name, "宫保鸡丁");
        type(R.id.merchant_stock_et_price, "0");
        jobs.click("提交");
        jobs.until(() -> "菜品价格应大于0".equals(jobs.toast()));

        DishesJobs.settle();
        assertFalse(StubServers.api().requestLog().contains("POST /item/updateItem"));
    }
}
