/*
 * A white-styled button: at least 40dp tall, text centered, no padding, and a white selector
 * background. Its text color follows the selected state, orange when selected and dark otherwise.
 * The two shorter constructors use a CommonButton-themed context with defStyleAttr 0, and each
 * constructor ends in initView.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class CommonWhiteButton extends AppCompatButton {

    public CommonWhiteButton(Context context) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), null, 0);
        initView(context);
    }

    public CommonWhiteButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), attrs, 0);
        initView(context);
    }

    public CommonWhiteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        setMinHeight(DisplayUtils.dpToPx(context, 40));
        setGravity(Gravity.CENTER);
        setSelected(false);
        setPadding(0, 0, 0, 0);
        ViewUtils.setTextColorRes(this, R.color.merchant_color_text_dark);
        ViewUtils.setBackgroundRes(this, R.drawable.merchant_selector_common_btn_white_bg);
    }

    @Override
    public void setSelected(boolean selected) {
        // The base state is updated first, then the text color is matched to it, so every later
        // call keeps state and color in step.
        super.setSelected(selected);
        ViewUtils.setTextColorRes(this, selected ? R.color.merchant_FF7A45 : R.color.merchant_color_text_dark);
    }

}
