/*
 * Shows a fixed comment label followed by the comment text, both in the same grey colour and size.
 * initViews builds the two TextViews once, and setComment only replaces the second one's text.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class OrderCommentView extends LinearLayout {
    private TextView label;
    private TextView content;

    public OrderCommentView(Context context) {
        super(context);
        initViews();
    }

    public OrderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Only the content text changes; the label keeps the string set in initViews.
     */
    public void setComment(String comment) {
        content.setText(comment);
    }

    private void initViews() {
        // One WRAP_CONTENT params object serves both children. With LinearLayout's default
        // horizontal orientation, the label and content sit side by side, label first.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        label = new TextView(getContext());
        label.setText(R.string.merchant_order_widget_comment_label);
        ViewUtils.setTextColor(label, R.color.merchant_999999);
        ViewUtils.setTextSize(label, R.dimen.merchant_font_size_14);

        content = new TextView(getContext());
        ViewUtils.setTextColor(content, R.color.merchant_999999);
        ViewUtils.setTextSize(content, R.dimen.merchant_font_size_14);

        addView(label, params);
        addView(content, params);
    }

}
