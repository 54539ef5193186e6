/*
 * Shows grey text on the left with a 26dp icon slot on the right, both placed in a FrameLayout by
 * gravity alone. setContent sets the text and hides the icon. During construction the view also
 * gives itself LinearLayout margins for when it is placed in a vertical list.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class TextIconView extends FrameLayout {

    private TextView textView;
    private ImageView imageView;

    public TextIconView(Context context) {
        super(context);
        initViews();
    }

    public TextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setContent(String text) {
        textView.setText(text);
        // Each call hides the icon, and no method in this class shows it again.
        ViewUtils.hide(imageView);
    }

    private void initViews() {
        textView = new TextView(getContext());
        ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_14);
        ViewUtils.setTextColor(textView, R.color.merchant_999999);

        imageView = new ImageView(getContext());

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT;
        // FrameLayout positions the two children by gravity and overlaps them rather than placing
        // them side by side.
        LayoutParams iconParams = new LayoutParams((int) ViewUtils.getDimension(getContext(), R.dimen.merchant_26dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_26dp));
        iconParams.gravity = Gravity.RIGHT;
        addView(textView, textParams);
        addView(imageView, iconParams);

        // The 20dp side and 6dp bottom margins apply when the view is added in code to a
        // LinearLayout without params; params passed to addView or set from an XML layout replace
        // them.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        rootParams.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        rootParams.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_6dp);
        setLayoutParams(rootParams);
    }

}
