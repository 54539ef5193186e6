/*
 * Fills an inflated order header with the order number, either a timer or a status text, an
 * exception tip, a row of tags and a date label, each part switched by flags in
 * OrderUIConfig.HeaderConfig. Callers first wrap an OrderV2, Order or OrderDetailEntity in an
 * OrderHeaderModel, which copies the fields bind reads, and then call bind with a config.
 * setCountdown can later pass new times to the status view without rebinding.
 */
package com.didi.soda.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.widget.flowlayout.NovaFlowLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.order.config.OrderUIConfig;
import com.didi.soda.merchant.model.Order;
import com.didi.soda.merchant.model.OrderDisplayInfo;
import com.didi.soda.merchant.model.OrderV2;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderHeaderView extends LinearLayout {

    OrderNumberView orderNumberView;

    OrderStatusView statusView;

    TextView exceptionText;

    NovaFlowLayout tagLayout;

    TextView lastDayTag;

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

    /**
     * Goes straight to statusView.setTimer, the same call bind makes when the config has a timer.
     */
    public void setCountdown(long baseTime, long targetTime) {
        statusView.setTimer(baseTime, targetTime);
    }

    public void bind(final OrderUIConfig.HeaderConfig headerConfig, OrderHeaderModel model) {
        // orderIndex is an int shown in decimal, so 7 appears as "7".
        orderNumberView.setText(String.valueOf(model.orderIndex));

        // With a timer, the status view gets the confirm and ready times; without one, it gets the
        // display text. The text color is set in both cases.
        if (headerConfig.hasTimer) {
            statusView.setTimer(model.shopConfirmTime, model.itemReadyTime);
        } else {
            statusView.setStatusText(model.displayTypeText);
        }
        statusView.setStatusTextColor(headerConfig.statusTextColor);

        if (headerConfig.hasException) {
            exceptionText.setText(model.tips);
            ViewUtils.b(exceptionText);
        } else {
            ViewUtils.a(exceptionText);
        }

        if (headerConfig.hasTag) {
            List views = new ArrayList<>();
            // tags must be non-null when hasTag is set. One tag view is made per entry, in array
            // order.
            for (int i = 0; i < model.tags.length; i++) {
                views.add(createTagView(model.tags[i]));
            }
            tagLayout.a(views);
            ViewUtils.b(tagLayout);
        } else {
            ViewUtils.a(tagLayout);
        }

        if (headerConfig.hasLastDayTag) {
            // shopConfirmTime is multiplied by 1000 and then passed along with a month-day
            // pattern.
            lastDayTag.setText(com.didi.app.nova.support.util.c.b(model.shopConfirmTime * 1000, "MM月dd日"));
            ViewUtils.b(lastDayTag);
        } else {
            ViewUtils.a(lastDayTag);
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        ViewUtils.a(this, R.color.merchant_color_white);
        // The inflated layout must contain all five ids looked up below; findViewById returns null
        // for any id that is missing.
        inflate(getContext(), R.layout.merchant_component_order_header, this);

        orderNumberView = findViewById(R.id.merchant_order_number);
        statusView = findViewById(R.id.merchant_order_status);
        exceptionText = findViewById(R.id.merchant_order_exception_text);
        tagLayout = findViewById(R.id.merchant_order_tag_new);
        lastDayTag = findViewById(R.id.merchant_order_tag_last_day);
    }

    /**
     * Builds one tag chip: an icon first, then a single-line text, inside a LinearLayout with the
     * default horizontal orientation, so the icon sits to the left of the text.
     */
    private LinearLayout createTagView(String text) {
        LinearLayout tagView = new LinearLayout(getContext());
        tagView.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(getContext());
        icon.setBackgroundResource(R.drawable.merchant_ic_component_order_card_item_tag_icon);
        tagView.addView(icon);

        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        ViewUtils.a(textView, R.dimen.merchant_font_size_14);
        ViewUtils.b(textView, R.color.merchant_333333);

        tagView.setPadding(com.didi.app.nova.support.util.b.a(textView.getContext(), 2.0F),
                com.didi.app.nova.support.util.b.a(textView.getContext(), 2.0F),
                com.didi.app.nova.support.util.b.a(textView.getContext(), 8.0F),
                com.didi.app.nova.support.util.b.a(textView.getContext(), 2.0F));
        ViewUtils.b(tagView, R.color.merchant_D8D8D8_alpha_35);
        tagView.addView(textView);

        return tagView;
    }

    /**
     * Gathers the header fields from three order types, so bind needs only one model type.
     */
    public static class OrderHeaderModel {

        int orderIndex;

        long shopConfirmTime;

        long itemReadyTime;

        String displayTypeText;

        String tips;

        String[] tags;

        public OrderHeaderModel(OrderV2 order) {
            orderIndex = order.orderIndex;
            shopConfirmTime = order.shopConfirmTime;
            // OrderV2 calls the ready time itemReadyEta; it is stored as itemReadyTime, the same
            // as for the other sources.
            itemReadyTime = order.itemReadyEta;
            // When displayInfo is null, the status text, tips and tags all stay null.
            OrderDisplayInfo displayInfo = order.displayInfo;
            if (displayInfo != null) {
                this.displayTypeText = displayInfo.statusText;
                this.tips = displayInfo.tips;
                this.tags = displayInfo.tags;
            }
        }

        public OrderHeaderModel(Order order) {
            this.orderIndex = order.orderIndex;
            this.shopConfirmTime = order.shopConfirmTime;
            this.itemReadyTime = order.itemReadyTime;
            this.displayTypeText = order.displayTypeText;
            this.tips = order.tips;
            this.tags = order.tags;
        }

        public OrderHeaderModel(OrderDetailEntity detailEntity) {
            this.orderIndex = detailEntity.orderIndex;
            this.shopConfirmTime = detailEntity.shopConfirmTime;
            this.itemReadyTime = detailEntity.itemReadyTime;

            this.displayTypeText = detailEntity.displayTypeText;
            this.tips = detailEntity.tips;
            this.tags = detailEntity.tags;
        }
    }
}
