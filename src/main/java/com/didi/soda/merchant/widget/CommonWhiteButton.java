/*
 * A rounded white button whose text turns orange while selected and dark otherwise. Its
 * constructors match the orange button: the shorter ones wrap the context in the CommonButton
 * theme, and each one ends in applyStyle, which sets height, gravity, padding and background and
 * clears selection.
 */
package com.didi.soda.merchant.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

/**
 * 通用的白色圆角按钮
 */
public class CommonWhiteButton extends AppCompatButton {

    public CommonWhiteButton(Context context) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), null, 0);
        applyStyle(context);
    }

    public CommonWhiteButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), attrs, 0);
        applyStyle(context);
    }

    public CommonWhiteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    public void applyStyle(Context context) {
        setMinHeight(DisplayUtils.dip2px(context, 40.0F));
        setGravity(Gravity.CENTER);
        // This calls the overridden setSelected, which already sets the dark text color; the next
        // line sets the same color again.
        setSelected(false);
        setPadding(0, 0, 0, 0);
        ViewUtils.setTextColor(this, R.color.merchant_color_text_dark);
        ViewUtils.setBackground(this, R.drawable.merchant_selector_common_btn_white_bg);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ViewUtils.setTextColor(this, selected ? R.color.merchant_FF7A45 : R.color.merchant_color_text_dark);
    }
}
