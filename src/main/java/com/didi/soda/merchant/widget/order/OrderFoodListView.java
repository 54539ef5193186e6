/*
 * Lists order items as vertical rows of reusable FoodItemView children, followed by a toggle row
 * that switches between showing the first eight items and showing all of them. Ten hidden rows are
 * created up front. Rows are only ever added, never removed, and each update hides every row
 * before filling and showing the first ones in list order. setItems stores the items, style and
 * state. The toggle's click handler later reuses those stored values to flip between collapseItems
 * and expandItems, update state and notify the FoodListCallback.
 */
package com.didi.soda.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.OrderItem;
import com.didi.soda.merchant.support.TextSplitter;

import java.util.ArrayList;
import java.util.List;

public class OrderFoodListView extends LinearLayout {

    private LinearLayout toggleLayout;

    private TextView toggleText;

    private ImageView toggleIcon;

    private LinearLayout.LayoutParams itemLayoutParams;

    private List<OrderItem> orderItems = new ArrayList<>();

    private List<FoodItemView> itemViews = new ArrayList<>();

    /**
     * Passed to FoodItemView.update, where 1 and 2 each pick a name color; it is -1 until setItems
     * runs.
     */
    private int itemStyle = -1;

    /**
     * 8 is the value left after expanding and 2 the value left after collapsing; the toggle and
     * setItems treat -1 like 2.
     */
    private int state;

    private FoodListCallback foodListCallback;

    public OrderFoodListView(Context context) {
        super(context);
        initViews();
    }

    public OrderFoodListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderFoodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.merchant_3dp);
        itemLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.merchant_3dp);
        // Creating the rows before the toggle puts them at child indices 0 to 9, so the toggle
        // sits after every row.
        addItemViews(10, 0);

        toggleLayout = new LinearLayout(getContext());
        toggleLayout.setOrientation(LinearLayout.HORIZONTAL);
        toggleLayout.setPadding((int) ViewUtils.b(getContext(), R.dimen.merchant_2dp),
                (int) ViewUtils.b(getContext(), R.dimen.merchant_10dp),
                (int) ViewUtils.b(getContext(), R.dimen.merchant_40dp),
                (int) ViewUtils.b(getContext(), R.dimen.merchant_10dp));
        toggleText = createHeaderText();
        toggleIcon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams((int) ViewUtils.b(getContext(), R.dimen.merchant_16dp), (int) ViewUtils.b(getContext(), R.dimen.merchant_16dp));
        iconParams.leftMargin = (int) ViewUtils.b(getContext(), R.dimen.merchant_2dp);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        toggleLayout.addView(toggleText);
        toggleLayout.addView(toggleIcon, iconParams);

        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.topMargin = (int) getResources().getDimension(R.dimen.merchant_5dp);
        addView(toggleLayout, toggleParams);

        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other state value makes the click a no-op. The orderItems and itemStyle
                // stored by the last setItems call are reused here.
                if (state == 8) {
                    collapseItems(orderItems, itemStyle);
                    state = 2;
                    if (foodListCallback != null) {
                        foodListCallback.onCollapse();
                    }
                } else if (state == 2 || state == -1) {
                    expandItems(orderItems, itemStyle);
                    state = 8;
                    if (foodListCallback != null) {
                        foodListCallback.onExpand();
                    }
                }
            }
        });
    }

    /**
     * If order items are less or equal to 8 there is no expander and they are shown directly.
     */
    public void setItems(List<OrderItem> positions, int state, int style) {
        // The state is stored even when the list is short, so it decides what a later toggle click
        // does.
        this.state = state;
        orderItems = positions;
        itemStyle = style;
        if (positions != null && !positions.isEmpty()) {
            // With 8 or fewer items the ten pre-created rows are enough, so no rows are added on
            // this path.
            if (positions.size() <= 8) {
                hideItemViews();
                updateItemViews(positions, itemStyle);
                ViewUtils.a(toggleLayout);
            } else if (state == 2 || state == -1) {
                collapseItems(positions, itemStyle);
            } else if (state == 8) {
                expandItems(positions, itemStyle);
            }
        } else {
            hideItemViews();
            ViewUtils.a(toggleLayout);
        }
    }

    /**
     * 展开子单
     */
    private void expandItems(List<OrderItem> items, int style) {
        hideItemViews();
        if (items != null && !items.isEmpty()) {
            // add the item views that are still missing after the existing ones
            if (itemViews.size() < orderItems.size()) {
                // With 12 items and 10 rows, 2 rows are inserted at child indices 10 and 11, which
                // shifts the toggle to index 12.
                addItemViews(orderItems.size() - itemViews.size(), itemViews.size());
            }

            updateItemViews(items, style);
            toggleText.setText(R.string.merchant_order_widget_foot_list_collapse);
            toggleIcon.setBackgroundResource(R.drawable.merchant_ic_component_order_card_food_menu_collapse);
            ViewUtils.b(toggleLayout);
        }
    }

    /**
     * 折叠子单
     */
    private void collapseItems(List<OrderItem> items, int style) {
        hideItemViews();
        // subList needs at least eight items, and setItems only calls this with more than eight.
        // The expand text is formatted with the full item count, not the eight shown.
        updateItemViews(items.subList(0, 8), style);
        toggleText.setText(getContext().getString(R.string.merchant_order_widget_food_list_expand, items.size()));
        toggleIcon.setBackgroundResource(R.drawable.merchant_ic_component_order_card_food_menu_expand);
        ViewUtils.b(toggleLayout);
    }

    public void setFoodListCallback(FoodListCallback foodListCallback) {
        this.foodListCallback = foodListCallback;
    }

    /**
     * 更新FoodItemView
     */
    private void updateItemViews(List<OrderItem> items, int style) {
        // Every index must have a row, so itemViews must be at least as long as items; the ten
        // initial rows and the rows expandItems adds cover this.
        for (int i = 0; i < items.size(); i++) {
            itemViews.get(i).update(items.get(i), style);
            itemViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加FoodItemView
     */
    private void addItemViews(int num, int position) {
        for (int i = 0; i < num; i++) {
            FoodItemView itemView = new FoodItemView(getContext());
            itemView.setVisibility(View.GONE);
            // position is a child index. Passing itemViews.size() inserts the new rows right after
            // the existing ones and before the toggle.
            addView(itemView, position + i, itemLayoutParams);
            itemViews.add(itemView);
        }
    }

    /**
     * 隐藏FoodItemView
     */
    private void hideItemViews() {
        // Hiding all rows first means that switching from 12 items to 5 leaves rows 5 to 11 hidden
        // instead of still showing old data.
        for (FoodItemView itemView : itemViews) {
            itemView.setVisibility(View.GONE);
        }
    }

    private TextView createHeaderText() {
        TextView textView = new TextView(getContext());
        ViewUtils.b(textView, R.color.merchant_666666);
        ViewUtils.a(textView, R.dimen.merchant_font_size_14);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }

    private static class FoodItemView extends RelativeLayout {

        private TextView mFoodName;

        private TextView mFoodCount;

        private TextView mFoodTag;

        public FoodItemView(Context context) {
            super(context);
            init(context);
        }

        public FoodItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public FoodItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        /**
         * 更新
         */
        public void update(OrderItem orderItem, int itemStyle) {
            String name = orderItem.itemName;
            String shortName = name;
            // Names longer than 15 characters go through TextSplitter.split with 15, and the
            // pieces are joined with line breaks; shorter names are shown unchanged.
            if (name.length() > 15) {
                shortName = TextUtils.join("\n", TextSplitter.split(name, 15));
            }
            mFoodName.setText(shortName);
            // A count of 3 shows as "x3".
            mFoodCount.setText("x" + orderItem.count);

            // Any other style leaves the color set by an earlier update, because rows are reused
            // across lists.
            if (itemStyle == 1) {
                ViewUtils.b(mFoodName, R.color.merchant_333333);
            } else if (itemStyle == 2) {
                ViewUtils.b(mFoodName, R.color.merchant_999999);
            }
            List<String> tags = orderItem.tags;
            // Only the first tag is shown; null or empty tags take the other branch.
            if (tags != null && !tags.isEmpty()) {
                mFoodTag.setText(tags.get(0));
                ViewUtils.b(mFoodTag);
            } else {
                ViewUtils.a(mFoodTag);
            }
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.merchant_widget_order_food_list_food_item, this, true);
            mFoodName = findViewById(R.id.merchant_widget_order_food_list_food_item_title);
            mFoodTag = findViewById(R.id.merchant_widget_order_food_list_food_item_tag);
            mFoodCount = findViewById(R.id.merchant_widget_order_food_list_food_item_count);
        }
    }

    public interface FoodListCallback {

        void onExpand();

        void onCollapse();
    }
}
