/*
 * Shows a fixed label followed by a comment text in a horizontal row; after construction only the
 * comment text changes, through setComment.
 */
package com.didi.soda.merchant.widget.order;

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
     * Replaces only the content text; the label set in initViews stays as it is.
     */
    public void setComment(String comment) {
        content.setText(comment);
    }

    private void initViews() {
        // One wrap-content params object is shared by both children. The default horizontal
        // orientation places the comment right after the label.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label = new TextView(getContext());
        label.setText(R.string.merchant_order_widget_comment_label);
        ViewUtils.b(label, R.color.merchant_999999);
        ViewUtils.a(label, R.dimen.merchant_font_size_14);

        content = new TextView(getContext());
        ViewUtils.b(content, R.color.merchant_999999);
        ViewUtils.a(content, R.dimen.merchant_font_size_14);

        addView(label, layoutParams);
        addView(content, layoutParams);
    }
}
