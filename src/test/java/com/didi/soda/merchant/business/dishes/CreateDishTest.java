package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.details.main.DishesDetailsPage;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A new dish with a name, a price, a spec and a photo taken with the camera is created from the
 * stock page and shows in its category.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDishTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @Test
    public void newDishIsCreatedAndShowsInItsCategory() throws Exception {
        DishesJobs jobs = new DishesJobs();
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        // pages register their routes when built (RouteMap, which names them all, is out of the build)
        new StockMainPage();
        new DishesDetailsPage();
        Router.request().path("stock").open();
        jobs.until(() -> jobs.shows("热菜"));

        jobs.click("新建");
        jobs.until(() -> jobs.shows("提交"));
        jobs.click("添加图片");
        jobs.until(() -> jobs.shows("拍照"));
        jobs.click("拍照");
        // the system runs the picker the page asked for and hands its answer back
        ShadowActivity host = shadowOf(jobs.activity);
        Intent asked = host.getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, asked).setup().get();
        host.receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        jobs.until(() -> StubServers.api().requestLog().contains("POST /img/upload"));
        DishesJobs.settle();

        ((EditText) jobs.activity.findViewById(R.id.merchant_dishes_et_dishes_name)).setText("水煮鱼");
        ((EditText) jobs.activity.findViewById(R.id.merchant_dishes_et_raw_material)).setText("草鱼、辣椒");
        ((EditText) jobs.activity.findViewById(R.id.merchant_stock_et_price)).setText("36");
        ((EditText) jobs.activity.findViewById(R.id.merchant_stock_et_box_price)).setText("1");
        jobs.click("提交");

        jobs.until(() -> jobs.shows("水煮鱼") && !jobs.shows("提交"));
        assertTrue(jobs.texts().toString(), jobs.shows("¥36"));
        assertEquals(1, hot.itemIds.size());
        JsonObject dish = jobs.dishes.menu(jobs.shop.shopId).items.get(hot.itemIds.get(0));
        assertEquals(3600, dish.getAsJsonArray("skuInfo").get(0).getAsJsonObject().get("price").getAsInt());
        assertTrue(dish.toString(), dish.toString().contains("/img/"));
    }
}
