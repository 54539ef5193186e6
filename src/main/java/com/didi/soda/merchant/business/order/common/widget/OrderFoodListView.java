/*
 * Lists an order's food items, each in a reused FoodItemView. For more than eight items it adds a
 * header that toggles between the first eight and the full list. setItems stores the list, style
 * and starting state, then picks what to show. The header's click listener later flips
 * expandState, calls showCollapsed or showAll with the stored items, and notifies the optional
 * FoodListCallback. Item views are never removed: ten are made up front, more are inserted only
 * when a longer list is expanded, and each redraw hides all of them before binding and showing the
 * needed ones.
 */
package com.didi.soda.merchant.business.order.common.widget;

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
import com.didi.soda.merchant.business.order.common.model.OrderItem;
import com.didi.soda.merchant.common.util.TextHighlightUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFoodListView extends LinearLayout {

    /**
     * Lists up to this size are shown whole with no header; longer lists collapse to this many
     * rows.
     */
    private static final int COUNT_LIMITATION = 8;
    private static final int COUNT_MIN_SHOW = 2;

    /**
     * Values passed to setItems as the starting state. STATE_HIDE renders the same as
     * STATE_COLLAPSED, and STATE_COLLAPSED equals COUNT_MIN_SHOW.
     */
    private static final int STATE_HIDE = -1;
    private static final int STATE_COLLAPSED = COUNT_MIN_SHOW;
    private static final int STATE_EXPAND = COUNT_LIMITATION;

    private List<OrderItem> items = new ArrayList<>();
    /**
     * Item views fill child indexes 0 to size-1, ahead of foodHeader. Each redraw binds only as
     * many of them as the list has entries.
     */
    private List<FoodItemView> itemViews = new ArrayList<>();
    private LinearLayout.LayoutParams itemParams;

    private LinearLayout foodHeader;
    private TextView toggleText;
    private ImageView toggleIcon;
    private FoodListCallback callback;
    /**
     * Current toggle state. Header clicks respond only to STATE_EXPAND, STATE_COLLAPSED and
     * STATE_HIDE.
     */
    private int expandState;
    /**
     * Style 1 colours names dark and style 2 grey. The value stays -1 until setItems is called.
     */
    private int itemStyle = -1;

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

        // Shared by every item row: 3dp of margin above and below.
        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = (int) getResources().getDimension(R.dimen.merchant_3dp);
        itemParams.bottomMargin = (int) getResources().getDimension(R.dimen.merchant_3dp);

        // 预先创建菜品视图，数量不足时在展开时补充
        addItemViews(10, 0);

        // The header is added after the ten pre-created item views, so it ends up below them.
        // Later item views are inserted at explicit indexes to keep the header last.
        foodHeader = new LinearLayout(getContext());
        foodHeader.setOrientation(HORIZONTAL);
        // Padding of 2dp left, 10dp top and bottom, and 40dp right around the toggle text and
        // icon.
        foodHeader.setPadding((int) ViewUtils.getDimension(getContext(), R.dimen.merchant_2dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_40dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp));
        toggleText = createToggleText();
        toggleIcon = new ImageView(getContext());
        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_16dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_16dp));
        paddingParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_2dp);
        paddingParams.gravity = Gravity.CENTER_VERTICAL;
        foodHeader.addView(toggleText);
        foodHeader.addView(toggleIcon, paddingParams);

        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = (int) getResources().getDimension(R.dimen.merchant_5dp);
        addView(foodHeader, headerParams);

        foodHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded goes back to the first eight rows; collapsed or hidden expands to the
                // full list. The callback fires after the redraw and the state change.
                if (expandState == STATE_EXPAND) {
                    showCollapsed(items, itemStyle);
                    expandState = STATE_COLLAPSED;
                    if (callback != null) {
                        callback.onCollapse();
                    }
                } else if (expandState == STATE_COLLAPSED || expandState == STATE_HIDE){
                    showAll(items, itemStyle);
                    expandState = STATE_EXPAND;
                    if (callback != null) {
                        callback.onExpand();
                    }
                }
            }
        });
    }

    private TextView createToggleText() {
        TextView view = new TextView(getContext());
        ViewUtils.setTextColor(view, R.color.merchant_666666);
        ViewUtils.setTextSize(view, R.dimen.merchant_font_size_14);
        view.setGravity(Gravity.LEFT);

        return view;
    }

    /**
     * 外部更新菜品
     * @param list 菜品数据
     * @param expandState 初始的展开状态 STATE_HIDE、STATE_COLLAPSED、STATE_EXPAND
     * @param style 菜品名称的显示样式
     **/
    public void setItems(List<OrderItem> list, int expandState, int style) {
        this.expandState = expandState;
        this.items = list;
        this.itemStyle = style;

        // For a null or empty list, all rows and the header are hidden and nothing is bound.
        if (list == null || list.isEmpty()) {
            hideItems();
            ViewUtils.hide(foodHeader);
            return;
        }

        // Up to eight items are always shown in full with no toggle, whatever expandState says.
        // For example, five items bind rows 0 to 4 and the header stays hidden.
        if (list.size() <= COUNT_LIMITATION) {
            hideItems();
            bindItems(list, this.itemStyle);
            ViewUtils.hide(foodHeader);
            return;
        }

        // Example: 12 items with STATE_COLLAPSED bind rows 0 to 7, and the header shows the expand
        // text formatted with 12. With STATE_EXPAND all 12 rows are bound instead.
        if (expandState == STATE_HIDE || expandState == COUNT_MIN_SHOW) {
            showCollapsed(list, this.itemStyle);
        } else if (expandState == STATE_EXPAND) {
            showAll(list, this.itemStyle);
        }
    }

    /**
     * 全部展开
     */
    private void showAll(List<OrderItem> itemList, int style) {
        hideItems();

        if (itemList != null && !itemList.isEmpty()) {
            // Sizes against the stored items field, which the click handler also passes in as
            // itemList. With 12 items and the initial 10 views, two views are inserted at child
            // indexes 10 and 11, just before the header.
            if (itemViews.size() < items.size()) {
                addItemViews(items.size() - itemViews.size(), itemViews.size());
            }

            bindItems(itemList, style);
            toggleText.setText(R.string.merchant_order_widget_foot_list_collapse);
            toggleIcon.setBackgroundResource(R.drawable.merchant_ic_component_order_card_food_menu_collapse);
            ViewUtils.show(foodHeader);
        }



    }

    /**
     * 折叠显示，仅显示8条
     */
    private void showCollapsed(List<OrderItem> itemList, int style) {
        hideItems();
        // setItems calls this only for lists longer than eight, so taking the first eight is in
        // range there.
        bindItems(itemList.subList(0, COUNT_LIMITATION), style);
        // The expand label is formatted with the full item count, not with the eight rows shown.
        toggleText.setText(getContext().getString(
                R.string.merchant_order_widget_food_list_expand, itemList.size()));
        toggleIcon.setBackgroundResource(R.drawable.merchant_ic_component_order_card_food_menu_expand);
        ViewUtils.show(foodHeader);
    }

    public void setFoodListCallback(FoodListCallback callback) {
        this.callback = callback;
    }

    private void bindItems(List<OrderItem> list, int style) {
        for (int i = 0; i < list.size(); i++) {
            // Needs itemViews to hold at least list.size() entries. showAll grows the list before
            // binding, and the other callers bind at most eight against the ten views made in
            // initViews.
            itemViews.get(i).update(list.get(i), style);
            itemViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    private void addItemViews(int count, int index) {
        for (int i = 0; i < count; i++) {
            FoodItemView itemView = new FoodItemView(getContext());
            itemView.setVisibility(View.GONE);

            // Inserting at index + i puts new rows at that child position. showAll passes the
            // current view count, so new rows go after the existing ones and before the header.
            addView(itemView, index + i, itemParams);
            itemViews.add(itemView);
        }
    }

    private void hideItems() {
        // Rows are hidden rather than removed so the next redraw can rebind them.
        for (FoodItemView itemView : itemViews) {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * One food row showing name, first tag and count, inflated from a layout and refreshed through
     * update.
     */
    private static class FoodItemView extends RelativeLayout {
        private TextView mFoodName;
        private TextView mFoodTag;
        private TextView mFoodCount;

        public FoodItemView(Context context) {
            super(context);
            init(context);
        }

        public FoodItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.merchant_widget_order_food_list_food_item, this, true);

            mFoodName = (TextView) findViewById(R.id.merchant_widget_order_food_list_food_item_title);
            mFoodTag = (TextView) findViewById(R.id.merchant_widget_order_food_list_food_item_tag);
            mFoodCount = (TextView) findViewById(R.id.merchant_widget_order_food_list_food_item_count);
        }

        public void update(OrderItem item, int style) {
            String title = item.itemName;
            // 名称过长时每15个字符换行
            if (title.length() > 15) {
                // Names longer than 15 characters are split by TextHighlightUtil.splitByLength
                // with length 15, and the pieces are joined with newlines.
                title = TextUtils.join("\n", TextHighlightUtil.splitByLength(title, 15));
            }
            mFoodName.setText(title);
            // Shown as "x" followed by the count, for example x3.
            mFoodCount.setText("x" + item.count);

            // Any other style value leaves the name colour unchanged, so a reused row keeps the
            // colour from its previous bind.
            if (style == 1) {
                ViewUtils.setTextColor(mFoodName, R.color.merchant_333333);
            } else if (style == 2) {
                ViewUtils.setTextColor(mFoodName, R.color.merchant_999999);

            }

            List<String> labels = item.tags;
            // Only the first tag is shown; a row with no tags hides the tag view.
            if (labels == null || labels.isEmpty()) {
                ViewUtils.hide(mFoodTag);
            } else {
                mFoodTag.setText(labels.get(0));
                ViewUtils.show(mFoodTag);
            }
        }
    }

    /**
     * Called after a header click has redrawn the list and updated expandState.
     */
    public interface FoodListCallback {
        public void onExpand();
        public void onCollapse();
    }
}
