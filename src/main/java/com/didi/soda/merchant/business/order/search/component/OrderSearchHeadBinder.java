/*
 * Binds the single header row at the top of the order search results. The presenter adds an
 * OrderV2 with orderIndex -1 at position 0, and this binder claims only items with a negative
 * index. The header shows the search key, using either the order-index text or the order-id text
 * depending on the key's length.
 */
package com.didi.soda.merchant.business.order.search.component;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.common.component.search.result.HighLightKeyProvider;
import com.didi.soda.merchant.common.widget.listview.DefaultItemListener;
import com.didi.soda.merchant.common.widget.listview.listener.ItemHolder;
import com.didi.soda.merchant.databinding.ItemOrderSearchHeaderBinding;

public class OrderSearchHeadBinder extends DefaultItemListener{
    //搜索关键字监听
    private HighLightKeyProvider listener;

    @Override
    public boolean extraCanBindCondition(Object obj) {
        // The cast assumes the adapter passes only OrderV2 items, as bindDataType declares.
        OrderV2 order = (OrderV2) obj;
        return isHeaderOrder(order);
    }

    public OrderSearchHeadBinder(HighLightKeyProvider listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder createItemHolder() {
        return new OrderSearchHeadItemHolder(listener);
    }

    @Override
    public Class<OrderV2> bindDataType() {
        return OrderV2.class;
    }

    //搜索头部item
    public boolean isHeaderOrder(OrderV2 order) {
        // Only the placeholder built in OrderSearchResultPresenter has a negative index, so only
        // one row matches. Real orders go to OrderSearchBinder.
        return order.orderIndex < 0;
    }

    static class OrderSearchHeadItemHolder implements ItemHolder<OrderV2, ItemOrderSearchHeaderBinding> {

        private HighLightKeyProvider mListener;

        OrderSearchHeadItemHolder(HighLightKeyProvider listener) {
            mListener = listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.merchant_item_order_search_header;
        }

        @Override
        public void bindData(ItemOrderSearchHeaderBinding binding, OrderV2 orderV2) {

            // The key is read when the row binds, so the header always reflects the latest search.
            // The code calls length() on it directly, so the key must be non-null here.
            String keyWord = mListener.getHighLightKey();

            // Uses the same 5-character cutoff as OrderSearchBinder. For example, "37" produces
            // the index header and "20231234" produces the order-id header.
            String header;
            //1-5位是序号，否则是订单号
            if (keyWord.length() <= 5) {
                header = binding.searchHeaderText.getContext().getString(R.string.merchant_order_search_index_header_format, keyWord);
            } else {
                header = binding.searchHeaderText.getContext().getString(R.string.merchant_order_search_id_header_format, keyWord);
            }
            binding.searchHeaderText.setText(header);
        }
    }
}
