/*
 * Shows a single button row in a recycler list that opens the order history route when tapped. The
 * binder itself is the click listener, attached during bind, so onClick checks the view id before
 * navigating.
 */
package com.didi.soda.merchant.component.order.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;

public class OrderFinishedButtonBinder extends ItemBinder implements View.OnClickListener {

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_order_finished_button, parent, false));
    }

    @Override
    public Class<Object> bindDataType() {
        return Object.class;
    }

    @Override
    public void bind(ItemViewHolder holder, Object item) {
        OrderFinishedButtonBinder.ViewHolder viewHolder = (OrderFinishedButtonBinder.ViewHolder) holder;
        // The same binder instance is set on every bound button, so no per-item state is captured.
        viewHolder.btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps from the finished-orders button navigate; a tap from any other view id is
        // ignored.
        if (v.getId() == R.id.btn_finished_orders) {
            Router.getInstance()
                    .path("main/orderHistory")
                    .open();
        }
    }

    public static final class ViewHolder extends ItemViewHolder<Object> {
        public Button btnFinish;

        public ViewHolder(View itemView) {
            super(itemView);
            btnFinish = (Button) itemView.findViewById(R.id.btn_finished_orders);
        }
    }
}
