/*
 * Binds OrderV2 models into order cards with a header, remark, separator, food list, action
 * buttons and an optional countdown. bindItem runs content, actions and then timer on every bind.
 * Expand and collapse choices are kept per order id in expandStates, so they survive view
 * recycling. Timer runnables go into the timerTasks list from the host, which runs them
 * periodically. Each holder remembers its runnable so that a rebind removes the old one first.
 * Card and action clicks reach the OnClickListener with the order id.
 */
package com.didi.soda.merchant.business.home.main.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecoration;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.OrderUIConfig;
import com.didi.soda.merchant.business.order.common.model.OrderDisplayInfo;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.widget.OrderActionView;
import com.didi.soda.merchant.business.order.common.widget.OrderCommentView;
import com.didi.soda.merchant.business.order.common.widget.OrderFoodListView;
import com.didi.soda.merchant.business.order.common.widget.OrderHeaderView;
import com.didi.soda.merchant.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class OrderListItemBinderV2 extends ItemBinder {

    public interface OnClickListener {
        void onItemClick(String orderId);
        void onActionClick(String orderId, String action);
    }

    private OnClickListener listener;

    /**
     * Owned by the host; this binder only adds and removes runnables.
     */
    private List<Runnable> timerTasks;

    /**
     * Keyed by orderId. A missing key means the user never toggled that order's food list. Entries
     * are only put, never removed, in this class.
     */
    private HashMap<String, Boolean> expandStates = new HashMap<>();

    public OrderListItemBinderV2(ItemDecoration decoration, List<Runnable> timerTasks, OnClickListener listener) {
        super(decoration);
        this.timerTasks = timerTasks;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new OrderListItemBinderV2.ViewHolder(inflater.inflate(R.layout.merchant_component_order_list_item, parent, false));
    }

    @Override
    public Class<OrderV2> bindDataType() {
        return OrderV2.class;
    }

    @Override
    public void bind(ItemViewHolder holder, Object model) {
        OrderListItemBinderV2.ViewHolder vh = (OrderListItemBinderV2.ViewHolder) holder;
        OrderV2 order = (OrderV2) model;

        bindItem(vh, order);
    }

    public void bindItem(OrderListItemBinderV2.ViewHolder vh, OrderV2 order) {
        bindContent(vh, order);
        bindActions(vh, order);
        bindTimer(vh, order);
    }

    private void bindContent(ViewHolder vh, OrderV2 item) {
        OrderUIConfig.HeaderConfig headerConfig = OrderUIConfig.HeaderConfig.parseV2(item);
        vh.mOrderHeader.bind(headerConfig, new OrderHeaderView.OrderHeaderModel(item));

        // The header config decides between the alert background and the normal background.
        if (headerConfig.hasAlertHeader) {
            vh.itemView.setBackgroundResource(R.drawable.merchant_ic_card_list_alert_abnormal_new);
        } else {
            vh.itemView.setBackgroundResource(R.drawable.merchant_ic_card_list_alert_normal_new);
        }

        // The remark is shown only when it is non-empty and the order has items. An order with a
        // remark but no items hides it.
        if (!StringUtil.isEmpty(item.remark) && !item.isItemListEmpty()) {
            vh.mOrderComment.setComment(item.remark);
            vh.mOrderComment.setVisibility(View.VISIBLE);
        } else {
            vh.mOrderComment.setVisibility(View.GONE);
        }

        OrderUIConfig.CardConfig cardConfig = OrderUIConfig.CardConfig.parseV2(item);
        if (cardConfig.hasSeparator) {
            vh.mSeparator.setVisibility(View.VISIBLE);
        } else {
            vh.mSeparator.setVisibility(View.GONE);
        }

        if (item.isItemListEmpty()) {
            vh.mOrderFoodListView.setVisibility(View.GONE);
        } else {
            vh.mOrderFoodListView.setVisibility(View.VISIBLE);
            // Mode -1 leaves the choice to OrderFoodListView's default. Otherwise an expanded
            // choice maps to 8 and a collapsed one to 2. For example, an order the user expanded
            // earlier has the stored value true, so it gets mode 8 again after recycling.
            int mode = -1;
            // 如果没有显式给过状态, 就用 OrderFoodListView 中的默认策略, 否则按照用户的选择显示
            if (expandStates.containsKey(item.orderId)) {
                // Unboxing is safe here: containsKey was checked, and only true or false are ever
                // stored.
                mode = expandStates.get(item.orderId) ? 8 : 2;
            }

            vh.mOrderFoodListView.setItems(item.itemList, mode, cardConfig.menuTextColor);

            // The callback is replaced on each bind and captures this item's orderId, so a toggle
            // is recorded for the order currently shown.
            vh.mOrderFoodListView.setFoodListCallback(new OrderFoodListView.FoodListCallback() {
                @Override
                public void onExpand() {
                    expandStates.put(item.orderId, true);
                }

                @Override
                public void onCollapse() {
                    expandStates.put(item.orderId,false);
                }
            });
        }

        // Set on each bind so a recycled holder reports the order it now shows.
        vh.itemView.setOnClickListener(v -> {
            onItemClicked(item, v);
        });

    }

    final void onItemClicked(OrderV2 item, View v){
        if (listener != null) {
            listener.onItemClick(item.orderId);
        }
    }

    private void bindActions(ViewHolder vh, OrderV2 item) {
        OrderActionView mOrderActionView = vh.mOrderActionView;

        // Null or empty actions hide the action view and show the bottom margin spacer in its
        // place; otherwise the reverse.
        if (item.actions != null && !item.actions.isEmpty()) {
            mOrderActionView.setActions(item.actions);

            ViewUtils.setVisible(mOrderActionView);
            ViewUtils.setGone(vh.mButtonMargin);
        } else {
            ViewUtils.setGone(mOrderActionView);
            ViewUtils.setVisible(vh.mButtonMargin);
        }

        // The click listener is set even when the action view is hidden, and it captures the
        // current item.
        mOrderActionView.setActionClickListener(action -> onActionClicked(item, action));
    }

    final void onActionClicked(OrderV2 item, String action){
        if (listener != null) {
            listener.onActionClick(item.orderId, action);
        }
    }

    private void bindTimer(OrderListItemBinderV2.ViewHolder vh, OrderV2 item) {
        // Without this removal a recycled holder would keep its old runnable in the shared list,
        // and that runnable would keep writing the previous order's times into this header.
        if (vh.mTimerRunnable != null) {
            timerTasks.remove(vh.mTimerRunnable);
        }
        OrderDisplayInfo displayInfo = item.displayInfo;
        if (displayInfo != null && displayInfo.timerEnabled) {
            // The runnable captures this holder, displayInfo and item, so it updates only the
            // order bound at this moment.
            vh.mTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    updateTimer(displayInfo, vh, item);
                }
            };
            timerTasks.add(vh.mTimerRunnable);
        }
    }

    static final void updateTimer(OrderDisplayInfo displayInfo, ViewHolder vh, OrderV2 item) {
        // timerEnabled is read again from the captured displayInfo on every tick before the header
        // timer is set.
        if (displayInfo.timerEnabled) {
            vh.mOrderHeader.setTimer(item.shopConfirmTime, item.itemReadyEta);
        }
    }

    public static class ViewHolder extends ItemViewHolder<OrderV2> {
        /**
         * Field initializers run right after super(itemView) returns, so each view is looked up
         * once per holder.
         */
        OrderHeaderView mOrderHeader = findViewById(R.id.merchant_order_header);

        OrderCommentView mOrderComment = findViewById(R.id.merchant_order_comment);

        View mSeparator = findViewById(R.id.separator);

        OrderFoodListView mOrderFoodListView = findViewById(R.id.merchant_order_food_list);

        OrderActionView mOrderActionView = findViewById(R.id.merchant_order_action);

        View mButtonMargin = findViewById(R.id.bottom_margin);

        /**
         * The runnable this holder last registered; bindTimer removes it before the next
         * registration.
         */
        Runnable mTimerRunnable;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
