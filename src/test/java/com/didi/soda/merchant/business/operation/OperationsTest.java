/*
 * Creates, lists and stops two kinds of promotion through the UI. Each test makes its own shop in
 * the stub and signs in from the start. Discount amounts are typed into DecimalEditText fields
 * found by a tree walk, and dates are set through the platform DatePickerDialog. The stub's
 * recorded activity is then compared with the expected JSON. The special-price job first picks a
 * dish on the stock page, then prices each of its two SKUs. Both jobs end with 终止 and its
 * confirmation, checked in the stub and on screen.
 */
package com.didi.soda.merchant.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.ShopsJobs;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage;
import com.didi.soda.merchant.business.operation.self.discount.main.ListDiscountPage;
import com.didi.soda.merchant.business.operation.self.special.create.NewSpecialPricePage;
import com.didi.soda.merchant.business.operation.self.special.main.ListSpecialPricePage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.widget.DecimalEditText;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OperationRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The promotion jobs from the drawer's "运营活动", each from the program's start: a discount with its rules
 * is created (a rule whose cut is not below its threshold is refused first), listed and stopped; a special
 * price for a dish picked from the dish list is created (a missing or too fine price is refused first),
 * listed and stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void discountIsCreatedListedAndStopped() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138105", "老街小馆");
        MainActivity main = ShopsJobs.signInToHome("13800138105");
        FromStart.openFunction(main, "运营活动");
        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_active_discount));
        // The new shop has no activities yet, so the list page's empty hint must be shown.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ListDiscountPage && main.findViewById(R.id.ll_no_discount_hint).isShown());

        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_create_activity));
        // A fresh create page must show one rule row, which gives two amount fields.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof NewDiscountPage && amounts(main).size() == 2);
        // amounts lists each rule's threshold, then its cut. A threshold of 10 with a cut of 20
        // must be refused, and the message names rule 1.
        amounts(main).get(0).setText("10");
        amounts(main).get(1).setText("20");
        FromStart.click(ShopsJobs.screen(main), "提交");
        // The toast is read right after 提交, with no wait, so the refusal comes from a check on the
        // page itself.
        assertEquals("第1项规则减价格不得大于满价格", ShopsJobs.toast());

        // Rule 1 becomes threshold 30 with cut 5. Adding a rule must raise the field count to 4
        // before the second row is filled.
        amounts(main).get(0).setText("30");
        amounts(main).get(1).setText("5");
        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_discount_add_rule));
        FromStart.waitUntil(() -> amounts(main).size() == 4);
        amounts(main).get(2).setText("50");
        amounts(main).get(3).setText("10");
        // The end date is one month after today; the start is today.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        pickDate(main, main.getString(R.string.merchant_discount_start_date), Calendar.getInstance());
        pickDate(main, main.getString(R.string.merchant_discount_end_date), end);
        // the agreement is ticked from the start
        assertTrue(((CheckBox) FromStart.find(ShopsJobs.screen(main), main.getString(R.string.merchant_discount_agreement))).isChecked());
        // Nothing may reach the stub before the valid 提交.
        assertTrue(StubServers.api().operations.activities(shop.shopId).isEmpty());
        FromStart.click(ShopsJobs.screen(main), "提交");

        FromStart.waitUntil(() -> FromStart.top(main) instanceof ListDiscountPage && ShopsJobs.shows(main, "终止"));
        OperationRoutes.Activity act = StubServers.api().operations.activities(shop.shopId).get(0);
        // Amounts are sent times 100, in the order typed: 30 gives 3000, 5 gives 500, 50 gives
        // 5000 and 10 gives 1000, each with subsidy 0.
        assertEquals("[{\"fill\":3000,\"cut\":500,\"subsidy\":0},{\"fill\":5000,\"cut\":1000,\"subsidy\":0}]", act.param.getAsJsonArray("rule").toString());
        assertEquals(OperationRoutes.ONGOING, act.status());

        // Stopping asks for confirmation. After 确定 the stub's activity is terminated and the list
        // shows 已终止.
        FromStart.click(ShopsJobs.screen(main), "终止");
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "终止以后将不可以再次激活"));
        FromStart.click(ShopsJobs.screen(main), "确定");
        FromStart.waitUntil(() -> act.terminated && ShopsJobs.shows(main, "已终止"));
    }

    /** Taps the date field, turns the picker to the day and confirms it. */
    private static void pickDate(MainActivity main, String field, Calendar day) {
        FromStart.click(ShopsJobs.screen(main), field);
        // Whichever dialog was shown last is cast to DatePickerDialog, so the field tap must open
        // this picker. updateDate takes a zero-based month, as Calendar.MONTH gives.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the next call's dialog is the one it finds.
        FromStart.waitUntil(() -> !picker.isShowing());
    }

    /** The rule rows' amount fields shown, in order (threshold, cut, ...). */
    private static List<DecimalEditText> amounts(MainActivity main) {
        // Built afresh on every call, so after a rule is added the list holds the new rows.
        return collect(ShopsJobs.screen(main), new ArrayList<>());
    }

    private static List<DecimalEditText> collect(View v, List<DecimalEditText> out) {
        // isShown also needs every ancestor to be visible and attached, so fields under a hidden
        // row are left out.
        if (v instanceof DecimalEditText && v.isShown()) {
            out.add((DecimalEditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void specialPriceIsCreatedListedAndStopped() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138106", "老街小馆");
        DishRoutes.Category hot = StubServers.api().dishes.addCategory(shop.shopId, "热菜");
        String itemId = StubServers.api().dishes.addDish(shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        // the dish is sold in two sizes, its SKUs
        StubServers.api().dishes.menu(shop.shopId).items.get(itemId).add("skuInfo", new JsonParser().parse(
                "[{\"skuId\":\"7001\",\"price\":2000,\"attrInfo\":[{\"attrSoldName\":\"份量\",\"attrSoldValue\":\"小碗\"}]},"
                + "{\"skuId\":\"7002\",\"price\":2600,\"attrInfo\":[{\"attrSoldName\":\"份量\",\"attrSoldValue\":\"大碗\"}]}]"));
        MainActivity main = ShopsJobs.signInToHome("13800138106");
        FromStart.openFunction(main, "运营活动");
        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_active_special_price));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ListSpecialPricePage);
        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_create_activity));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof NewSpecialPricePage);

        // the dish is picked from the dish list
        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_special_choose_item));
        // Picking the dish goes through StockMainPage. 选择 returns to the create page with the dish
        // and both SKUs filled in.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof StockMainPage && ShopsJobs.shows(main, "宫保鸡丁"));
        FromStart.click(ShopsJobs.screen(main), "选择");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof NewSpecialPricePage && ShopsJobs.shows(main, "宫保鸡丁")
                && ShopsJobs.shows(main, "小碗-原价") && ShopsJobs.shows(main, "20") && ShopsJobs.shows(main, "大碗-原价") && ShopsJobs.shows(main, "26"));

        // Inputs are found by their hint text. These are the per-order and per-day limits, set
        // before the price checks.
        field(ShopsJobs.screen(main), main.getString(R.string.merchant_special_max_order)).setText("1");
        field(ShopsJobs.screen(main), main.getString(R.string.merchant_special_max_day)).setText("10");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        pickDate(main, main.getString(R.string.merchant_discount_start_date), Calendar.getInstance());
        pickDate(main, main.getString(R.string.merchant_discount_end_date), end);
        // the special price is refused while missing or finer than one decimal place: nothing is sent
        FromStart.click(ShopsJobs.screen(main), "提交");
        assertEquals("至少需要填写一个折扣价格", ShopsJobs.toast());
        String price = main.getString(R.string.merchant_special_discount_price);
        field(ShopsJobs.screen(main), price).setText("9.95");
        FromStart.click(ShopsJobs.screen(main), "提交");
        assertEquals("请填写正确的折扣价格", ShopsJobs.toast());
        assertTrue(StubServers.api().operations.activities(shop.shopId).isEmpty());
        // The first field with the price hint belongs to the first SKU row and gets 9.9. The
        // second row, child 1 of ll_price_container, gets 15.
        field(ShopsJobs.screen(main), price).setText("9.9");
        field(((ViewGroup) main.findViewById(R.id.ll_price_container)).getChildAt(1), price).setText("15");
        FromStart.click(ShopsJobs.screen(main), "提交");

        // each SKU is listed by its size with its own original price
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ListSpecialPricePage && ShopsJobs.shows(main, "终止"));
        // The list shows each SKU's size with its original price, ¥20 and ¥26.
        assertTrue(ShopsJobs.shows(main, "小碗") && ShopsJobs.shows(main, "¥20") && ShopsJobs.shows(main, "大碗") && ShopsJobs.shows(main, "¥26"));
        OperationRoutes.Activity act = StubServers.api().operations.activities(shop.shopId).get(0);
        assertEquals(OperationRoutes.SPECIAL_TYPE, act.type);
        assertEquals("宫保鸡丁", act.actName);
        assertEquals(OperationRoutes.ONGOING, act.status());
        // Prices are sent times 100 under each skuId in row order: 9.9 gives 990 and 15 gives
        // 1500.
        assertEquals("[{\"skuId\":\"7001\",\"price\":990},{\"skuId\":\"7002\",\"price\":1500}]", act.param.getAsJsonArray("rule").get(0).getAsJsonObject().get("skuInfo").toString());

        FromStart.click(ShopsJobs.screen(main), "终止");
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "终止以后将不可以再次激活"));
        FromStart.click(ShopsJobs.screen(main), "确定");
        FromStart.waitUntil(() -> act.terminated && ShopsJobs.shows(main, "已终止"));
    }

    /** The first shown text field with this hint. */
    private static EditText field(View v, String hint) {
        // Both sides go through String.valueOf, so a null hint on a field becomes the text null
        // instead of throwing. The first match in depth-first order wins, and null is returned
        // when nothing matches.
        if (v instanceof EditText && v.isShown() && String.valueOf(hint).equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
