/*
 * A button styled orange: at least 40dp tall, text centered, no padding, white text and an orange
 * selector background. The one- and two-argument constructors pass defStyleAttr 0 with a themed
 * context; the three-argument one uses the context and style as given. Each constructor ends in
 * initView.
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

public class CommonOrangeButton extends AppCompatButton {

    public CommonOrangeButton(Context context) {
        // Both shorter constructors apply the CommonButton style as a theme overlay.
        super(new ContextThemeWrapper(context, R.style.CommonButton), null, 0);
        initView(context);
    }

    public CommonOrangeButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.CommonButton), attrs, 0);
        initView(context);
    }

    public CommonOrangeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Receives the unwrapped context, which is used here only for dp conversion.
     */
    public void initView(Context context) {
        setMinHeight(DisplayUtils.dpToPx(context, 40));
        setGravity(Gravity.CENTER);
        // Zero padding replaces any padding coming from the style or XML.
        setPadding(0, 0, 0, 0);
        ViewUtils.setTextColorRes(this, R.color.merchant_color_white);
        ViewUtils.setBackgroundRes(this, R.drawable.merchant_selector_common_btn_orange_bg);
    }


}
