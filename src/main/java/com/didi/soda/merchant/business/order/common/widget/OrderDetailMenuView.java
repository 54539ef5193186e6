/*
 * Renders an order's detail section as a vertical list that bindMenu rebuilds from scratch each
 * time. The list holds, for each menu group, its item rows and then a divider, followed by a price
 * block, another divider and a line with the order id. Private factory methods build the rows, tag
 * chips, price block and order line. Item rows share one LayoutParams object and dividers share
 * another, both built once in initParams. The price block picks between two data-binding layouts
 * depending on whether a refund amount is present.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.widget.flowlayout.NovaFlowLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.model.OrderItemDetail;
import com.didi.soda.merchant.common.util.TextHighlightUtil;
import com.didi.soda.merchant.databinding.OrderDetailPriceBinding;
import com.didi.soda.merchant.databinding.OrderDetailPriceNoRefundBinding;
import com.didi.sdk.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailMenuView extends LinearLayout {

    /**
     * One instance is shared by every divider and another by every item row, so changing a field
     * on either changes the spacing of all rows or all dividers at once.
     */
    private LayoutParams dividerParams;
    private LayoutParams itemParams;
    private Logger2 logger = LoggerProvider.getLogger("OrderDetailMenuView");

    public OrderDetailMenuView(Context context) {
        super(context);
        initParams();
    }

    public OrderDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public OrderDetailMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    private void initParams() {
        setOrientation(VERTICAL);
        itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.bottomMargin = (int) ViewUtils.getDimension(getContext(),R.dimen.merchant_10dp);
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The fixed height from the divider dimension overrides the WRAP_CONTENT given above,
        // giving a thin line with 10dp of space below it.
        dividerParams.height = (int) ViewUtils.getDimension(getContext(),R.dimen.merchant_divide_line_height);
        dividerParams.bottomMargin = (int) ViewUtils.getDimension(getContext(),R.dimen.merchant_10dp);
    }

    public void bindMenu(List<OrderDetailEntity.MenuList> menuList, String totalProceeds,
                         String realRefundPrice,
                         String estimateProceeds,
                         String orderId) {
        // Clearing first makes repeated calls replace the content instead of appending to it.
        removeAllViews();

        // With a null list only the price block, a divider and the order line appear; a group with
        // an empty item list still adds its divider.
        if (menuList != null) {
            for (OrderDetailEntity.MenuList menuInfo : menuList) {
                for (OrderItemDetail item : menuInfo.itemList) {
                    addView(createMenuItem(item.name, item.count, item.amount, item.tags, item.style, item.comment));
                }
                View divider = new View(getContext());
                ViewUtils.setBackgroundColorRes(divider, R.color.merchant_color_divide_line);
                addView(divider, dividerParams);
            }
        }

        addView(createPriceView(totalProceeds, realRefundPrice, estimateProceeds));

        View divider = new View(getContext());
        ViewUtils.setBackgroundColorRes(divider, R.color.merchant_color_divide_line);
        addView(divider, dividerParams);

        addView(createOrderNumberView(getContext(), orderId));
    }

    private RelativeLayout createMenuItem(String title, int count, String price, List<String> tags, int style, String comment) {
        // Inflating with this as parent, without attaching, gives the row LayoutParams suited to a
        // LinearLayout; they are replaced by the shared itemParams before the row is returned.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.merchant_widget_order_detail_menu_item, this, false);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        NovaFlowLayout tagView = (NovaFlowLayout) itemView.findViewById(R.id.tags);
        TextView countView = (TextView) itemView.findViewById(R.id.tv_count);
        TextView priceView = (TextView) itemView.findViewById(R.id.tv_price);
        TextView hintText = (TextView) itemView.findViewById(R.id.tv_hint);

        // A null or empty tag list hides the flow layout, so it takes no space in the row.
        if (tags != null && !tags.isEmpty()) {
            List tagViews = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                tagViews.add(createTagView(tags.get(i)));
            }
            tagView.setViews(tagViews);
            ViewUtils.show(tagView);
        } else {
            ViewUtils.hide(tagView);
        }

        if (TextUtils.isEmpty(comment)) {
            hintText.setVisibility(GONE);
        } else {
            hintText.setText(comment);
            hintText.setVisibility(VISIBLE);
        }

        // Style 2 makes the name and price 16 size and bold; every other value, unknown ones
        // included, gets 14 size and regular weight, with the same dark color in both branches.
        switch (style) {
            case 2:
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.merchant_333333));
                ViewUtils.setTextSize(nameView, R.dimen.merchant_font_size_16);
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);

                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.merchant_333333));
                ViewUtils.setTextSize(priceView, R.dimen.merchant_font_size_16);
                priceView.setTypeface(priceView.getTypeface(), Typeface.BOLD);
                break;
            default:
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.merchant_333333));
                ViewUtils.setTextSize(nameView, R.dimen.merchant_font_size_14);
                nameView.setTypeface(nameView.getTypeface(), Typeface.NORMAL);

                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.merchant_333333));
                ViewUtils.setTextSize(priceView, R.dimen.merchant_font_size_14);
                priceView.setTypeface(priceView.getTypeface(), Typeface.NORMAL);
                break;
        }

        // Long names are wrapped every 11 characters.
        nameView.setText(title.length() > 11 ? TextUtils.join("\n", TextHighlightUtil.splitByLength(title, 11)) : title);

        // A count of zero or less hides the quantity; a count of 3 is shown as "x3".
        if (count <= 0) {
            ViewUtils.hide(countView);
        } else {
            countView.setText("x" + count);
            ViewUtils.show(countView);
        }

        priceView.setText(price);
        itemView.setLayoutParams(itemParams);
        return itemView;
    }

    /**
     * Builds one tag chip: a single line that ends in an ellipsis when too long, white text on the
     * tag drawable, with 4dp side padding and 2dp top and bottom padding.
     */
    private TextView createTagView(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding((int) ViewUtils.getDimension(getContext(), R.dimen.merchant_4dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_2dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_4dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_2dp));
        ViewUtils.setTextSize(view, R.dimen.merchant_font_size_12);
        ViewUtils.setTextColor(view, R.color.merchant_color_white);
        ViewUtils.setBackgroundRes(view, R.drawable.merchant_widget_tag_sold_out);
        return view;
    }

    private View createPriceView(String estimateProceeds,//合计收入
                                 String realRefundPrice,//合计退款
                                 String totalProceeds) {//实际收入
        View view;
        // TextUtils.isEmpty treats both null and "" as no refund, which picks the layout showing
        // only the first amount; otherwise all three amounts are shown.
        if (TextUtils.isEmpty(realRefundPrice)) {//没有退款
            // With a null parent the root's layout params from XML are not applied, so bindMenu's
            // addView gives it this layout's default params.
            OrderDetailPriceNoRefundBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.merchant_widget_order_detail_price_no_refund, null, false);

            binding.expectedIncomeText.setText(estimateProceeds);//合计
            view = binding.getRoot();
        } else {
            OrderDetailPriceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.merchant_widget_order_detail_price, null, false);

            binding.expectedIncomeText.setText(estimateProceeds);//合计
            binding.refundText.setText(realRefundPrice);//退款
            binding.incomeText.setText(totalProceeds);//实际收入
            view = binding.getRoot();
        }
        return view;
    }

    private LinearLayout createOrderNumberView(Context context, String orderId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(HORIZONTAL);
        // String concatenation turns a null orderId into the text "null" after the prefix.
        String title = "订单号：" + orderId;

        TextView view = new TextView(context);
        view.setPadding(0, (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_4dp), 0, 0);
        ViewUtils.setTextColor(view, R.color.merchant_666666);
        ViewUtils.setTextSize(view, R.dimen.merchant_font_size_14);
        view.setText(title);
        layout.addView(view);
        return layout;
    }
}
