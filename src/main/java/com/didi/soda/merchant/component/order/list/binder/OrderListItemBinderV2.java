/*
 * Binds OrderV2 items into order cards in a recycler list, covering the header, remark, food list,
 * action buttons and a live countdown. bind casts and hands off to bindItem, which fills content,
 * then actions, then the timer for the same holder. Two pieces of state outlive a single bind.
 * expandStates remembers per order whether the food list was expanded, so recycled cards restore
 * it. timerRunnables is a list shared with the constructor's caller, into which each counting-down
 * card registers one runnable that refreshes its header time. Taps on the card and on its actions
 * are forwarded by order id to the OnClickListener.
 */
package com.didi.soda.merchant.component.order.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.config.ItemBinderConfig;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.order.config.OrderUIConfig;
import com.didi.soda.merchant.model.OrderDisplayInfo;
import com.didi.soda.merchant.model.OrderV2;
import com.didi.soda.merchant.util.TextUtil;
import com.didi.soda.merchant.widget.order.OrderActionView;
import com.didi.soda.merchant.widget.order.OrderCommentView;
import com.didi.soda.merchant.widget.order.OrderFoodListView;
import com.didi.soda.merchant.widget.order.OrderHeaderView;

import java.util.HashMap;
import java.util.List;

public class OrderListItemBinderV2 extends ItemBinder {

    private OnClickListener itemClickListener;
    /**
     * Shared list supplied by the caller; bindTimer adds and removes entries, and running an entry
     * updates one card's countdown.
     */
    private List<Runnable> timerRunnables;
    /**
     * Keyed by orderId: true after the food list reports expand, false after collapse. Entries are
     * never removed in this class.
     */
    private HashMap<String, Boolean> expandStates = new HashMap<>();

    public OrderListItemBinderV2(ItemBinderConfig config, List<Runnable> timerRunnables, OnClickListener itemClickListener) {
        super(config);
        this.timerRunnables = timerRunnables;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_component_order_list_item, parent, false));
    }

    @Override
    public void bind(ItemViewHolder holder, Object v) {
        bindItem((ViewHolder) holder, (OrderV2) v);
    }

    public void bindItem(final ViewHolder holder, final OrderV2 item) {
        bindContent(holder, item);
        bindActions(holder, item);
        bindTimer(holder, item);
    }

    private void bindContent(final ViewHolder holder, final OrderV2 item) {
        // header
        OrderUIConfig.HeaderConfig headerConfig = OrderUIConfig.HeaderConfig.parseV2(item);
        holder.mOrderHeader.bind(headerConfig, new OrderHeaderView.OrderHeaderModel(item));
        // Both branches set a background because the row view is recycled between orders.
        if (headerConfig.hasAlertHeader) {
            holder.itemView.setBackgroundResource(R.drawable.merchant_ic_card_list_alert_abnormal_new);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.merchant_ic_card_list_alert_normal_new);
        }
        // comment
        if (TextUtil.isEmpty(item.remark) || item.isItemListEmpty()) {
            holder.mOrderComment.setVisibility(View.GONE);
        } else {
            holder.mOrderComment.setComment(item.remark);
            holder.mOrderComment.setVisibility(View.VISIBLE);
        }
        // item
        OrderUIConfig.CardConfig cardConfig = OrderUIConfig.CardConfig.parseV2(item);
        if (cardConfig.hasSeparator) {
            holder.mSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.mSeparator.setVisibility(View.GONE);
        }
        if (item.isItemListEmpty()) {
            holder.mOrderFoodListView.setVisibility(View.GONE);
        } else {
            holder.mOrderFoodListView.setVisibility(View.VISIBLE);
            // -1 is passed when this order has no recorded state; a recorded expanded state
            // becomes 8 and a collapsed one 2, values that OrderFoodListView interprets. For
            // example, after the user expands order A and scrolls away, rebinding A passes 8.
            int state = -1;
            if (expandStates.containsKey(item.orderId)) {
                state = expandStates.get(item.orderId) ? 8 : 2;
            }
            holder.mOrderFoodListView.setItems(item.itemList, state, cardConfig.menuTextColor);
            // The callback captures this item's orderId, and rebinding the holder installs a new
            // callback, so writes always go to the order currently shown.
            holder.mOrderFoodListView.setFoodListCallback(new OrderFoodListView.FoodListCallback() {
                @Override
                public void onExpand() {
                    expandStates.put(item.orderId, true);
                }

                @Override
                public void onCollapse() {
                    expandStates.put(item.orderId, false);
                }
            });
        }
        // click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(item, v);
            }
        });
    }

    private void handleItemClick(OrderV2 item, View v) {
        // A null listener makes card taps a no-op.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item.orderId);
        }
    }

    private void bindActions(final ViewHolder holder, final OrderV2 item) {
        OrderActionView orderActionView = holder.mOrderActionView;
        // With no actions, the action row is hidden and the bottom margin view is shown in its
        // place; the two are always toggled oppositely.
        if (item.actions == null || item.actions.isEmpty()) {
            ViewUtils.hide(orderActionView);
            ViewUtils.show(holder.mButtonMargin);
        } else {
            orderActionView.setActions(item.actions);
            ViewUtils.show(orderActionView);
            ViewUtils.hide(holder.mButtonMargin);
        }
        // The listener is set even when the row is hidden, replacing the previous order's listener
        // on a recycled holder.
        orderActionView.setActionClickListener(new OrderActionView.OnActionClickListener() {
            @Override
            public void onActionClickListener(String action) {
                handleActionClick(item, action);
            }
        });
    }

    private void handleActionClick(OrderV2 item, String action) {
        if (itemClickListener != null) {
            itemClickListener.onActionClick(item.orderId, action);
        }
    }

    private void bindTimer(final ViewHolder holder, final OrderV2 item) {
        // Removing the holder's previous runnable first keeps a recycled holder from also
        // refreshing the order it showed before. Without it, the shared list would grow by one
        // entry per rebind.
        if (holder.mTimerRunnable != null) {
            timerRunnables.remove(holder.mTimerRunnable);
        }
        OrderDisplayInfo displayInfo = item.displayInfo;
        // When there is no countdown, no new runnable is added, and the old mTimerRunnable left on
        // the holder is already out of the list, so a later remove finds nothing.
        if (displayInfo != null && displayInfo.countDown) {
            holder.mTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshHeaderTime(displayInfo, holder, item);
                }
            };
            timerRunnables.add(holder.mTimerRunnable);
        }
    }

    private static final void refreshHeaderTime(final OrderDisplayInfo displayInfo,
                                                final ViewHolder holder,
                                                final OrderV2 item) {
        // countDown is checked again at run time, on the same displayInfo object captured at bind.
        if (displayInfo.countDown) {
            holder.mOrderHeader.setCountdown(item.shopConfirmTime, item.itemReadyEta);
        }
    }

    @Override
    public Class<OrderV2> bindDataType() {
        return OrderV2.class;
    }

    public static class ViewHolder extends ItemViewHolder<OrderV2> {

        OrderHeaderView mOrderHeader;
        OrderCommentView mOrderComment;
        View mSeparator;
        OrderFoodListView mOrderFoodListView;
        OrderActionView mOrderActionView;

        View mButtonMargin;
        /**
         * The runnable this holder last registered in timerRunnables, or null before the first
         * countdown bind.
         */
        Runnable mTimerRunnable;

        public ViewHolder(View itemView) {
            super(itemView);
            mOrderHeader = (OrderHeaderView) findViewById(R.id.merchant_order_header);
            mOrderComment = (OrderCommentView) findViewById(R.id.merchant_order_comment);
            mSeparator = (View) findViewById(R.id.separator);
            mOrderFoodListView = (OrderFoodListView) findViewById(R.id.merchant_order_food_list);
            mOrderActionView = (OrderActionView) findViewById(R.id.merchant_order_action);
            mButtonMargin = (View) findViewById(R.id.bottom_margin);
        }
    }

    public interface OnClickListener {
        void onItemClick(String orderId);

        /**
         * action is the string reported by OrderActionView for the tapped action, passed through
         * unchanged.
         */
        void onActionClick(String orderId, String action);
    }
}
