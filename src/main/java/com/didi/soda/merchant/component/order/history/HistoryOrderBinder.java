/*
 * Renders one history Order per list row and opens the order detail page when a row is tapped.
 * create inflates the row layout into a ViewHolder, which looks up the header, income and
 * separator views once. bind casts the row data to Order and fills those views from it.
 * bindDataType declares Order as the data class this binder handles, which is what makes the cast
 * in bind hold.
 */
package com.didi.soda.merchant.component.order.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.order.config.OrderUIConfig;
import com.didi.soda.merchant.model.Order;
import com.didi.soda.merchant.support.Analytics;
import com.didi.soda.merchant.widget.order.OrderHeaderView;
import com.didi.soda.merchant.widget.order.OrderIncomeView;
import com.didi.soda.router.Router;

public class HistoryOrderBinder extends ItemBinder {

    public HistoryOrderBinder(ItemDecorator decorator) {
        super(decorator);
    }

    /**
     * Caches the three child views found by id, so binding a recycled row needs no new lookups.
     */
    static class ViewHolder extends ItemViewHolder<Order> {
        OrderHeaderView mOrderHeader;
        OrderIncomeView mOrderIncomeView;
        View mSeparator;

        public ViewHolder(View itemView) {
            super(itemView);
            mOrderHeader = (OrderHeaderView) findViewById(R.id.merchant_order_header);
            mOrderIncomeView = (OrderIncomeView) findViewById(R.id.merchant_order_income);
            mSeparator = (View) findViewById(R.id.separator);
        }
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void bind(ItemViewHolder holder, Object data) {
        bindOrder((ViewHolder) holder, (Order) data);
    }

    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it (false), because the list attaches rows itself.
        View view = inflater.inflate(R.layout.merchant_item_history_order, parent, false);
        return new ViewHolder(view);
    }

    public void bindOrder(ViewHolder holder, final Order item) {
        fillOrderHolder(holder, item);
    }

    private void fillOrderHolder(ViewHolder holder, final Order item) {
        // Builds the header settings from the order's display type, tags, tips, confirm time and
        // order type. Whatever parse sets, history rows then never show the timer or the last-day
        // tag.
        OrderUIConfig.HeaderConfig config = OrderUIConfig.HeaderConfig.parse(item.displayType, item.tags, item.tips, item.shopConfirmTime, item.orderType);
        config.hasTimer = false;
        config.hasLastDayTag = false;

        holder.mOrderHeader.bind(config, new OrderHeaderView.OrderHeaderModel(item));
        // Visibility is set on every bind, so a recycled row always shows the separator.
        holder.mSeparator.setVisibility(View.VISIBLE);
        holder.mOrderIncomeView.setIncome(item.createTime, item.expectedIncome);
        // A new listener is made on each bind and captures this row's order, so a recycled row
        // opens the order it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderBinder.openOrderDetail(item.orderId);
            }
        });
    }

    /**
     * The click analytics event, carrying the order id and channel 2, is sent before the route to
     * main/orderDetail is opened with the id as the orderId extra.
     */
    private static void openOrderDetail(String orderId) {
        Analytics.event("soda_b_x_orderlist_detail_ck")
                .put("order_id", orderId)
                .put("order_channel", 2)
                .send();

        Router.getInstance().path("main/orderDetail").putString("orderId", orderId).open();
    }

    @Override
    public Class<Order> bindDataType() {
        return Order.class;
    }
}
