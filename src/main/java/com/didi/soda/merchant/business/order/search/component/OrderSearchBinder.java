/*
 * Binds each normal order row in the search results list. The list adapter chooses this binder for
 * OrderV2 items with a non-negative orderIndex; the synthetic header row, which has a negative
 * index, goes to OrderSearchHeadBinder instead. Each row shows the order header, creation time,
 * expected income and order id. The id is highlighted when the search key from the
 * HighLightKeyProvider looks like an order id rather than an index.
 */
package com.didi.soda.merchant.business.order.search.component;

import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.OrderUIConfig;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.widget.OrderHeaderView;
import com.didi.soda.merchant.common.component.search.result.HighLightKeyProvider;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.util.TextHighlightUtil;
import com.didi.soda.merchant.common.widget.listview.DefaultItemListener;
import com.didi.soda.merchant.common.widget.listview.listener.ItemHolder;
import com.didi.soda.merchant.databinding.ItemOrderSearchBinding;

public class OrderSearchBinder extends DefaultItemListener {

    //搜索关键字监听
    private HighLightKeyProvider listener;

    /**
     * The item is cast without a type check, so this relies on the adapter only asking about
     * OrderV2 items, as bindDataType declares.
     */
    @Override
    public boolean extraCanBindCondition(Object obj) {

        OrderV2 order = (OrderV2) obj;
        return isNormalOrder(order);
    }

    /**
     * The provider is passed on to every item holder this binder creates, so each row reads the
     * current search key when it binds.
     */
    public OrderSearchBinder(HighLightKeyProvider listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder createItemHolder() {
        return new OrderSearchItemHolder(listener);
    }

    @Override
    public Class<OrderV2> bindDataType() {
        return OrderV2.class;
    }

    //搜索结果订单信息
    public boolean isNormalOrder(OrderV2 order) {
        // Complements OrderSearchHeadBinder.isHeaderOrder: an index of 0 or more is a real order,
        // and -1 is the header placeholder the presenter inserts.
        return order.orderIndex >= 0;
    }

    static class OrderSearchItemHolder implements ItemHolder<OrderV2, ItemOrderSearchBinding> {

        private HighLightKeyProvider mListener;

        OrderSearchItemHolder(HighLightKeyProvider listener) {
            mListener = listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.merchant_item_order_search;
        }

        @Override
        public void bindData(ItemOrderSearchBinding binding, OrderV2 orderV2) {

            // The header configuration starts from the history-order preset. The timer and the
            // last-day tag are then turned off, because search results show them as finished
            // records.
            OrderUIConfig.HeaderConfig config = OrderUIConfig.HeaderConfig.parseHistory(orderV2);
            config.hasTimer = false;
            config.hasLastDayTag = false;
            OrderHeaderView.OrderHeaderModel headerModel = new OrderHeaderView.OrderHeaderModel(orderV2);
            binding.orderHeaderView.bind(config, headerModel);
            // The creation time is formatted with the fixed month-day hour:minute pattern shown,
            // then placed into the localized "create time" string.
            binding.tvTime.setText(binding.tvTime.getContext().getString(R.string.merchant_order_history_create_time_format, TimeFormatUtils.format(orderV2.createTime, "MM月dd日 HH:mm")));
            // expectedIncome is passed through formatFen, so it is read as an amount in fen.
            binding.tvIncomeValue.setText(MoneyUtils.formatFen(orderV2.expectedIncome));
            String orderId = binding.tvOrderId.getContext().getString(R.string.merchant_order_id_format, orderV2.orderId);
            // Only keys longer than 5 characters are highlighted, because shorter keys are treated
            // as order indexes. For example, "12" leaves the id plain, while "1234567" highlights
            // the matching digits. A null provider or null key also falls back to plain text.
            if (mListener != null && mListener.getHighLightKey() != null && mListener.getHighLightKey().length() > 5) {
                TextHighlightUtil.highlightText(binding.tvOrderId, orderId, mListener.getHighLightKey());
            } else {
                binding.tvOrderId.setText(orderId);
            }

        }
    }
}
