/*
 * Builds an order card's header from an inflated layout. It shows the order number, a status area
 * with either a countdown or a status text, an exception line, a row of tag chips and a month-day
 * date label. bind takes a HeaderConfig that decides which parts appear and an OrderHeaderModel
 * that holds the values. Each optional part is filled and shown when its flag is set, and hidden
 * otherwise. OrderHeaderModel copies the needed fields from either OrderDetailEntity or OrderV2,
 * so bind handles both sources the same way.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DensityUtils;
import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.widget.flowlayout.NovaFlowLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.OrderUIConfig;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.model.OrderDisplayInfo;
import com.didi.soda.merchant.business.order.common.model.OrderV2;

import java.util.ArrayList;
import java.util.List;

public class OrderHeaderView extends LinearLayout {
    OrderNumberView orderNumberView;
    OrderStatusView statusView;
    TextView exceptionText;
    NovaFlowLayout tagFlowLayout;
    TextView lastDayText;
    public OrderHeaderView(Context context) {
        super(context);
        initViews();
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        setOrientation(VERTICAL);
        ViewUtils.setBackgroundColor(this, R.color.merchant_color_white);
        inflate(getContext(), R.layout.merchant_component_order_header, this);

        orderNumberView = (OrderNumberView) findViewById(R.id.merchant_order_number);
        statusView = (OrderStatusView) findViewById(R.id.merchant_order_status);
        exceptionText = (TextView) findViewById(R.id.merchant_order_exception_text);
        tagFlowLayout = (NovaFlowLayout) findViewById(R.id.merchant_order_tag_new);
        lastDayText = (TextView) findViewById(R.id.merchant_order_tag_last_day);
    }

    /**
     * Restarts the status countdown with new times without rebinding the rest of the header.
     */
    public void setTimer(long beginTime, long endTime) {
        statusView.updateCountdown(beginTime, endTime);
    }

    public void bind(OrderUIConfig.HeaderConfig config, OrderHeaderModel model) {
        orderNumberView.setText(String.valueOf(model.orderIndex));
        // With a timer, shopConfirmTime and itemReadyTime are passed to the status view as
        // countdown begin and end. Without one, the status text is shown instead.
        if (config.hasTimer) {
            statusView.updateCountdown(model.shopConfirmTime, model.itemReadyTime);
        } else {

            statusView.showMessage(model.displayTypeText);
        }
        // The configured status colour is applied in both cases, after the status content is set.
        statusView.applyStatusStyle(config.statusTextColor);
        if (config.hasException) {
            exceptionText.setText(model.tips);
            ViewUtils.show(exceptionText);
        } else {
            ViewUtils.hide(exceptionText);
        }
        if (config.hasTag) {
            // A new list of chip views, one per entry of model.tags, is built on each bind and
            // handed to the flow layout.
            List<View> tagList = new ArrayList<>();
            for (int i = 0; i < model.tags.length; i++) {
                tagList.add(createTagView(model.tags[i]));
            }
            tagFlowLayout.setViews(tagList);
            ViewUtils.show(tagFlowLayout);
        } else {
            ViewUtils.hide(tagFlowLayout);
        }
        if (config.hasLastDayTag) {
            // createTime is scaled by 1000, treating it as seconds converted to milliseconds, and
            // then formatted as month and day.
            lastDayText.setText(
                    TimeFormatUtils.formatTime(model.createTime * 1000, "MM月dd日"));
            ViewUtils.show(lastDayText);
        } else {
            ViewUtils.hide(lastDayText);
        }
    }

    /**
     * Flat copy of the header fields, so bind does not depend on which entity type the order came
     * from.
     */
    public static class OrderHeaderModel {
        int orderIndex;
        long shopConfirmTime;
        long createTime;
        long itemReadyTime;
        String displayTypeText;
        String tips;
        String[] tags;

        public OrderHeaderModel(OrderDetailEntity entity) {
            orderIndex = entity.orderIndex;
            shopConfirmTime = entity.shopConfirmTime;
            createTime = entity.createTime;
            itemReadyTime = entity.itemReadyTime;
            displayTypeText = entity.displayTypeText;
            tips = entity.tips;
            tags = entity.tags;
        }

        public OrderHeaderModel(OrderV2 entity) {
            orderIndex = entity.orderIndex;
            shopConfirmTime = entity.shopConfirmTime;
            createTime = entity.createTime;
            // OrderV2 provides the ready time as itemReadyEta; it is stored in the same
            // itemReadyTime field.
            itemReadyTime = entity.itemReadyEta;
            OrderDisplayInfo info = entity.displayInfo;
            // Without displayInfo, displayTypeText, tips and tags stay null.
            if (info != null) {
                displayTypeText = info.statusText;
                tips = info.exceptionText;
                // The tag list is copied into an array to match the OrderDetailEntity form.
                tags = info.tags.toArray(new String[0]);
            }
        }
    }

    /**
     * Builds one chip: an icon, then single-line centred text. Padding is 2dp on left, top and
     * bottom and 8dp on the right, over a translucent grey background.
     */
    private LinearLayout createTagView(String tag) {
        LinearLayout tagLayout = new LinearLayout(getContext());
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView tagView = new ImageView(getContext());
        tagView.setBackgroundResource(R.drawable.merchant_ic_component_order_card_item_tag_icon);
        tagLayout.addView(tagView);
        TextView tv = new TextView(getContext());
        tv.setText(tag);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        ViewUtils.setTextSize(tv, R.dimen.merchant_font_size_14);
        ViewUtils.setTextColor(tv, R.color.merchant_333333);
        tagLayout.setPadding(DensityUtils.dip2px(tv.getContext(), 2.0F), DensityUtils.dip2px(tv.getContext(), 2.0F),
                DensityUtils.dip2px(tv.getContext(), 8.0F), DensityUtils.dip2px(tv.getContext(), 2.0F));
        ViewUtils.setBackgroundResource(tagLayout, R.color.merchant_D8D8D8_alpha_35);
        tagLayout.addView(tv);
        return tagLayout;
    }
}
