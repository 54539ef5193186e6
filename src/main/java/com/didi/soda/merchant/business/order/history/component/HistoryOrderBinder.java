/*
 * Binds each OrderV2 in the history list to a row showing its header, creation time and expected
 * income, and makes a tap log an event and route to the order detail page. The adapter calls
 * create to get a ViewHolder, whose data binding is built once. It then calls bind for each item,
 * which casts the holder and item and forwards them to bindOrder.
 */
package com.didi.soda.merchant.business.order.history.component;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.SodaItemDecoration;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.OrderUIConfig;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.widget.OrderHeaderView;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.databinding.ItemHistoryOrderBinding;
import com.didi.soda.router.Router;

public class HistoryOrderBinder extends ItemBinder {

    public HistoryOrderBinder(SodaItemDecoration itemDecoration) {
        super(itemDecoration);
    }

    public HistoryOrderBinder.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated with parent for its layout params but is not attached, because the
        // RecyclerView attaches rows itself.
        return new HistoryOrderBinder.ViewHolder(inflater.inflate(R.layout.merchant_item_history_order, parent, false));
    }

    public void bindOrder(HistoryOrderBinder.ViewHolder holder, final OrderV2 orderModel) {
        if (holder == null || orderModel == null) {
            return;
        }

        OrderUIConfig.HeaderConfig headerConfig = OrderUIConfig.HeaderConfig.parseHistory(orderModel);
        // The history header is shown without a running timer or a last-day tag, whatever
        // parseHistory set for them.
        headerConfig.hasTimer = false;
        headerConfig.hasLastDayTag = false;
        holder.binding.orderHeaderView.bind(headerConfig, new OrderHeaderView.OrderHeaderModel(orderModel));

        // createTime is formatted as month, day, hour and minute, then placed into the localized
        // create-time template.
        holder.binding.tvTime.setText(holder.binding.tvTime.getContext().getString(R.string.merchant_order_history_create_time_format,
                TimeFormatUtils.format(orderModel.createTime, "MM月dd日 HH:mm")));
        holder.binding.tvIncomeValue.setText(MoneyUtils.formatFen(orderModel.expectedIncome));

        // Each bind replaces the listener, so a recycled row opens the order it shows now, not one
        // bound to it earlier.
        holder.binding.getRoot().setOnClickListener((view) -> {
            openOrderDetail(orderModel.orderId);
        });
    }

    private static void openOrderDetail(String orderId) {
        // Logs the click with the order id, then opens the detail route with that same id as its
        // orderId string.
        MerchantEventTracker.create("soda_b_x_orderlist_detail_ck")
                .addParam("order_id", orderId)
                .addParam("order_channel", 2)
                .track();
        Router.request().path("/orderDetail")
                .putString("orderId", orderId)
                .open();
    }

    @Override
    public Class<OrderV2> bindDataType() {
        return OrderV2.class;
    }

    @Override
    public void bind(ItemViewHolder holder, Object data) {
        // Casts without checks, relying on the adapter to send only the OrderV2 items named by
        // bindDataType; any other type throws a ClassCastException.
        bindOrder((ViewHolder) holder, (OrderV2) data);
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    static class ViewHolder extends ItemViewHolder<OrderV2> {

        public ItemHistoryOrderBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The binding is built once per holder, so bindOrder reaches the row's views through
            // it without repeated lookups.
            binding = DataBindingUtil.bind(itemView);
        }
    }

}
