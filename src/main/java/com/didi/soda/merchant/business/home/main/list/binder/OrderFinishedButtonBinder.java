/*
 * Binds a single button row that opens the finished-orders history page. It declares Object as its
 * model type and ignores the model itself. Each bind sets this binder as the button's click
 * listener, and onClick routes to the history page only when the clicked view is that button.
 */
package com.didi.soda.merchant.business.home.main.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;

public class OrderFinishedButtonBinder extends ItemBinder implements View.OnClickListener {

    public OrderFinishedButtonBinder() {

    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_order_finished_button, parent, false));
    }

    @Override
    public Class<Object> bindDataType() {
        return Object.class;
    }

    @Override
    public void bind(ItemViewHolder holder, Object model) {
        ViewHolder vh = (ViewHolder) holder;
        bindButton(vh, model);
    }

    public void bindButton(ViewHolder vh, Object model) {
        // The model is unused; all rows share this one binder instance as their click listener.
        vh.btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Views with any other id are ignored, because the listener is the binder rather than a
        // per-button object.
        if (id == R.id.btn_finished_orders) {
            Router.request()
                    .path("/orderHistory")
                    .open();
        }

    }

    public static final class ViewHolder extends ItemViewHolder<Object> {

        public Button btnFinish;

        public ViewHolder(View itemView) {
            super(itemView);
            // The button is looked up once per holder.
            btnFinish = (Button)itemView.findViewById(R.id.btn_finished_orders);
        }
    }
}
