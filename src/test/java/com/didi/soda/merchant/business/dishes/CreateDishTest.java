/*
 * Creates a dish end to end on the stock page: it checks the blank form's hints, adds a camera
 * photo by running the picker activity the page asked for and feeding its result back, types a
 * name, prices and a two-tag favor group, and submits. It then reads the saved dish from the
 * server's menu to check its name, price in fen, image path and favor ids, and reopens it in the
 * editor to see the favors again.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On the stock page (drawer, "菜品") "新建" creates a dish with a name, a price, a spec and a photo
 * taken with the camera and a favor group with two typed tags ("菜品属性"); it shows in its category and,
 * reopened, with its favors.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDishTest {

    /**
     * Starts the local servers once for the class, before any DishesStart adds a shop to them.
     */
    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    /**
     * Each test signs in from the launcher, so the program is closed after every one.
     */
    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void newDishIsCreatedAndShowsInItsCategory() {
        DishesStart s = new DishesStart("13800138004");
        // The new dish must land in this category; its itemIds list is checked after the submit.
        DishRoutes.Category hot = s.dishes.addCategory(s.shop.shopId, "热菜");
        s.openStock("13800138004");
        s.until(() -> s.shows("热菜"));

        s.click("新建");
        s.until(() -> s.shows("提交"));
        // the new dish's blank fields name what goes in each
        List<String> hints = new ArrayList<>();
        // Reads each field's hint; the expected list below follows the same order as these ids.
        for (int id : new int[]{R.id.merchant_dishes_et_dishes_name, R.id.merchant_dishes_et_dishes_disc, R.id.merchant_dishes_et_raw_material,
                R.id.merchant_stock_et_spec_name, R.id.merchant_stock_et_price, R.id.merchant_stock_tv_unit, R.id.merchant_stock_et_box_price}) {
            hints.add(String.valueOf(((TextView) s.main.findViewById(id)).getHint()));
        }
        assertEquals(Arrays.asList("菜品名称", "菜品描述", "原材料", "规格名称", "菜品价格", "计价单位", "餐盒价格"), hints);
        s.click("添加图片");
        s.until(() -> s.shows("拍照"));
        s.click("拍照");
        // the system runs the picker the page asked for and hands its answer back
        ShadowActivity host = shadowOf(s.main);
        // The page starts the picker for a result; Robolectric records that intent instead of
        // launching anything.
        Intent asked = host.getNextStartedActivityForResult().intent;
        // Builds the picker with the very intent that was asked for and runs it through its
        // lifecycle, so it produces a result code and result intent.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, asked).setup().get();
        // Hands that result back to the main activity as the system would, which sets off the
        // photo upload.
        host.receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo has been sent once the upload request shows in the server's log; settle() then
        // lets the reply arrive.
        s.until(() -> StubServers.api().requestLog().contains("POST /img/upload"));
        DishesStart.settle();

        s.type(R.id.merchant_dishes_et_dishes_name, "水煮鱼");
        s.type(R.id.merchant_dishes_et_raw_material, "草鱼、辣椒");
        s.type(R.id.merchant_stock_et_price, "36");
        s.type(R.id.merchant_stock_et_box_price, "1");
        s.main.findViewById(R.id.merchant_rl_favor).performClick();
        s.until(() -> s.main.findViewById(R.id.et_favor_name) != null && s.main.findViewById(R.id.et_favor_name).isShown());
        s.type(R.id.et_favor_name, "辣度");
        // Each tag is typed into the same box and added with iv_add, so the group ends up with 微辣
        // and then 特辣.
        for (String tag : new String[]{"微辣", "特辣"}) {
            s.type(R.id.et_favor_tag, tag);
            s.main.findViewById(R.id.iv_add).performClick();
        }
        // Saving the favors returns to the dish form, which must then show the group and its tags.
        s.click("保存");
        s.until(() -> s.shows("提交") && s.shows("辣度") && s.shows("特辣"));
        s.click("提交");

        // The form is closed once "提交" is gone and the new dish shows in the list.
        s.until(() -> s.shows("水煮鱼") && !s.shows("提交"));
        assertTrue(s.texts().toString(), s.shows("¥36"));
        assertEquals(1, hot.itemIds.size());
        JsonObject dish = s.dishes.menu(s.shop.shopId).items.get(hot.itemIds.get(0));
        assertEquals("水煮鱼", dish.get("itemName").getAsString());
        // 36 typed in yuan is stored as 36 × 100 = 3600 fen.
        assertEquals(3600, dish.getAsJsonArray("skuInfo").get(0).getAsJsonObject().get("price").getAsInt());
        assertTrue(dish.toString(), dish.toString().contains("/img/"));
        JsonObject group = dish.getAsJsonArray("preferInfo").get(0).getAsJsonObject();
        assertEquals("辣度", group.get("preferGroup").getAsString());
        // The second tag (特辣) has been given a non-empty id of its own by the save.
        assertFalse(group.getAsJsonArray("preferInfo").get(1).getAsJsonObject().get("preferID").getAsString().isEmpty());
        s.click("编辑");
        s.until(() -> s.shows("编辑菜品") && s.shows("辣度") && s.shows("微辣") && s.shows("特辣"));
    }
}
