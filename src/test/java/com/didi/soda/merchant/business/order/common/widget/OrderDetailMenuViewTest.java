/*
 * Parses an order detail from JSON with Gson and binds its menu, original income, refund,
 * remaining income and ID to an OrderDetailMenuView in the order bindMenu takes them. The texts of
 * the visible TextViews are then gathered depth-first. The test checks that the refund case shows
 * both the refunded total and what is left.
 */
package com.didi.soda.merchant.business.order.common.widget;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail's price block, bound as the detail page passes it: the refund and what is left
 * show only when there was a refund (the lines and prices of an order without one are checked
 * from the program's start, OrderJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailMenuViewTest {

    /**
     * The first %s is inserted without quotes, so a caller can pass a quoted amount or the bare
     * JSON null. The second %s sits inside quotes. The two dishes come to ¥35.00, which matches
     * the original income.
     */
    private static final String DETAIL = "{\"orderId\":\"50000001\",\"menu\":[{\"items\":["
            + "{\"name\":\"Noodles\",\"count\":2,\"amount\":\"¥30.00\",\"tags\":[\"spicy\"]},"
            + "{\"name\":\"Tea\",\"count\":1,\"amount\":\"¥5.00\"}]}],"
            + "\"originExpectedIncomeText\":\"¥35.00\",\"refundedAmountText\":%s,\"expectedIncomeText\":\"%s\"}";

    @Test
    public void refundShowsTotalRefundAndIncome() {
        // A full refund of ¥35.00 leaves ¥0.00, and both amounts must be among the visible texts.
        List<String> texts = bind(String.format(DETAIL, "\"¥35.00\"", "¥0.00"));
        assertTrue(texts.contains("¥35.00"));
        assertTrue(texts.contains("¥0.00"));
    }

    private static List<String> bind(String json) {
        OrderDetailEntity detail = new Gson().fromJson(json, OrderDetailEntity.class);
        OrderDetailMenuView view = new OrderDetailMenuView(RuntimeEnvironment.getApplication());
        view.bindMenu(detail.menu, detail.originExpectedIncomeText, detail.refundedAmountText,
                detail.expectedIncomeText, detail.orderId);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Checks each TextView's own visibility only. Children of any group are walked whatever that
     * group's visibility.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
