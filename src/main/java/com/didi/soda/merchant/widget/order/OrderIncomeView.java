/*
 * Shows an order time on the left and an estimated income on the right in one horizontal row, with
 * the amount part of the income styled through spans. initViews builds both text views and caches
 * the span size and color, so setIncome only formats the text and applies the spans.
 */
package com.didi.soda.merchant.widget.order;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

import java.util.Locale;

public class OrderIncomeView extends LinearLayout {

    private TextView orderTimeText;

    private TextView incomeText;

    private int incomeTextSize;

    private int incomeTextColor;

    public OrderIncomeView(Context context) {
        super(context);
        initViews();
    }

    public OrderIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderIncomeView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        orderTimeText = new TextView(getContext());
        // orderTimeText shows the comment label string until setIncome replaces it.
        orderTimeText.setText(R.string.merchant_order_widget_comment_label);
        ViewUtils.b(orderTimeText, R.color.merchant_666666);
        ViewUtils.a(orderTimeText, R.dimen.merchant_font_size_12);

        incomeText = new TextView(getContext());
        incomeText.setGravity(Gravity.END);
        incomeText.setPadding((int) getResources().getDimension(R.dimen.merchant_5dp), 0, 0, 0);
        ViewUtils.b(incomeText, R.color.merchant_666666);
        ViewUtils.a(incomeText, R.dimen.merchant_font_size_12);

        addView(orderTimeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Match-parent width with END gravity pushes the income to the right edge of the space
        // left over by the time text.
        addView(incomeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        incomeTextSize = (int) getResources().getDimension(R.dimen.merchant_font_size_18);
        incomeTextColor = getResources().getColor(R.color.merchant_333333);
    }

    public void setIncome(long orderTime, long income) {
        // income is divided by 100 with integer division, so 123456 shows as 1234 and the
        // remainder is dropped.
        SpannableString incomeSpan = new SpannableString(String.format(Locale.getDefault(), "预计收入:￥%d", income / 100));
        // Index 5 is the currency sign right after the five-character prefix, and index 6 is the
        // first digit. For 1234 the text has length 10, so bold and color cover the sign and the
        // digits (5 to 10) while the larger size covers only the digits (6 to 10).
        int startIndex = 5;
        int endIndex = incomeSpan.length();
        int fontSizeIndex = startIndex + 1;
        incomeSpan.setSpan(new AbsoluteSizeSpan(incomeTextSize), fontSizeIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeSpan.setSpan(new ForegroundColorSpan(incomeTextColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // orderTime is passed as given, with a year-to-minute pattern.
        orderTimeText.setText(String.format("下单时间：%s", com.didi.app.nova.support.util.c.a(orderTime, "yyyy年MM月dd日 HH:mm")));
        incomeText.setText(incomeSpan);
    }
}
