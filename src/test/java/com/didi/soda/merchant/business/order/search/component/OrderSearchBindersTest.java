/*
 * Inflates the search header and search row layouts through data binding and binds each with a
 * holder whose keyword is supplied by a lambda. The header text must depend on the keyword's form.
 * A short number names an order number and a long one names an order ID. The row must show the
 * order's ID even when the search was by number.
 */
package com.didi.soda.merchant.business.order.search.component;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.databinding.ItemOrderSearchBinding;
import com.didi.soda.merchant.databinding.ItemOrderSearchHeaderBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search results: the header names what was searched (an order number up to 5 digits, else an
 * order ID), and each row shows the order's ID.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchBindersTest {

    /**
     * Serves only as the parent for inflate's layout params; attachToRoot is false, so nothing is
     * added to it.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    private String header(String keyword) {
        OrderSearchHeadBinder.OrderSearchHeadItemHolder holder = new OrderSearchHeadBinder.OrderSearchHeadItemHolder(() -> keyword);
        ItemOrderSearchHeaderBinding binding = DataBindingUtil.inflate(inflater, holder.getLayoutId(), parent, false);
        OrderV2 placeholder = new OrderV2();
        // The placeholder carries nothing but an index of -1, so the header text checked below
        // comes from the keyword.
        placeholder.orderIndex = -1;
        holder.bindData(binding, placeholder);
        return binding.searchHeaderText.getText().toString();
    }

    @Test
    public void headerAndRowNameTheSearchedOrder() {
        // "7" has one digit, so it reads as order number #7. "50000007" has eight digits, more
        // than five, so it reads as an order ID.
        assertEquals("序号为#7的订单", header("7"));
        assertEquals("订单号为50000007的订单", header("50000007"));

        OrderV2 order = new OrderV2();
        order.orderId = "50000007";
        order.orderIndex = 7;
        order.expectedIncome = 3000;
        OrderSearchBinder.OrderSearchItemHolder holder = new OrderSearchBinder.OrderSearchItemHolder(() -> "7");
        ItemOrderSearchBinding binding = DataBindingUtil.inflate(inflater, holder.getLayoutId(), parent, false);
        holder.bindData(binding, order);
        // The keyword is "7", yet the row shows the full order ID.
        assertEquals("订单号：50000007", binding.tvOrderId.getText().toString());
    }
}
