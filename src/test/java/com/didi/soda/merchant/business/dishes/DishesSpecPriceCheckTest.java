/*
 * Drives one DishesSpecificationItem directly, with no activity: it fills the price and box price
 * fields and calls getData(). A refusal returns null and shows a toast whose text is read back,
 * while an accepted spec returns a StockSkuEntity with prices in fen.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.common.widget.DishesSpecificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A dish spec's price checks: each bad price is refused with its message; a good one is kept in fen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DishesSpecPriceCheckTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh item on the
     * application context.
     */
    private final DishesSpecificationItem item = new DishesSpecificationItem(RuntimeEnvironment.getApplication());

    /**
     * Sets both prices, expects getData() to refuse them, and returns the refusal message from the
     * toast that was raised.
     */
    private String refusal(String price, String boxPrice) {
        ((EditText) item.findViewById(R.id.merchant_stock_et_price)).setText(price);
        ((EditText) item.findViewById(R.id.merchant_stock_et_box_price)).setText(boxPrice);
        // Clears earlier toasts so that the latest toast comes from this call.
        ShadowToast.reset();
        assertNull(item.getData());
        // Runs the main looper's pending work so the toast is actually shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from tv_msg and not from the toast
        // itself.
        return ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void badPricesAreRefusedWithTheirMessage() {
        assertEquals("请填写菜品价格", refusal("", "1"));
        assertEquals("请填写餐盒价格", refusal("12", ""));
        assertEquals("菜品价格应大于0", refusal("0", "1"));
        // 10000 is refused, so the dish price must stay strictly below it; a box price of 100.5 is
        // likewise outside 0–100.
        assertEquals("菜品价格应小于10000", refusal("10000", "1"));
        assertEquals("餐盒价格须在0~100", refusal("12", "100.5"));
        // 12.55 has two decimal places and is refused, while 12.5 is accepted in the next test.
        assertEquals("请填写正确的价格", refusal("12.55", "1"));
    }

    @Test
    public void aGoodPriceIsKeptInFen() {
        ((EditText) item.findViewById(R.id.merchant_stock_et_price)).setText("12.5");
        ((EditText) item.findViewById(R.id.merchant_stock_et_box_price)).setText("1");
        ((TextView) item.findViewById(R.id.merchant_stock_tv_unit)).setText("份");
        StockSkuEntity sku = item.getData();
        // 12.5 yuan × 100 = 1250 fen; a box price of 1 gives 100.
        assertEquals(1250, sku.getPrice());
        assertEquals(100, sku.getBoxFee());
        assertEquals("份", sku.getUnit());
    }
}
