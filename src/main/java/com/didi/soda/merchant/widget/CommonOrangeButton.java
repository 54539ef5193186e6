/*
 * A rounded orange button that styles itself in code once constructed. Every constructor ends in
 * applyStyle, which sets a 40dp minimum height, centered text, zero padding, white text and the
 * orange selector background. The one- and two-argument constructors wrap the context in the
 * CommonButton theme; the three-argument one passes the caller's context and style attribute
 * through unchanged.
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
 * 通用的橙色圆角按钮
 */
public class CommonOrangeButton extends AppCompatButton {

    public CommonOrangeButton(Context context) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), null, 0);
        applyStyle(context);
    }

    public CommonOrangeButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), attrs, 0);
        applyStyle(context);
    }

    public CommonOrangeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    /**
     * Public, so it can be called again to restore this look; each call overwrites padding, text
     * color and background, including any set from XML.
     */
    public void applyStyle(Context context) {
        setMinHeight(DisplayUtils.dip2px(context, 40.0F));
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        ViewUtils.setTextColor(this, R.color.merchant_color_white);
        ViewUtils.setBackground(this, R.drawable.merchant_selector_common_btn_orange_bg);
    }
}
