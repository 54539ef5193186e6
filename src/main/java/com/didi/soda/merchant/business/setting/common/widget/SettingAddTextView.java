/*
 * Text label with a leading add icon; setEnable switches its color and icon between an enabled and
 * a disabled look.
 */
package com.didi.soda.merchant.business.setting.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

/**
 * 用于添加分类的文字控件
 */
@SuppressLint("AppCompatCustomView")
public class SettingAddTextView extends TextView{


    private Context context;

    public SettingAddTextView(Context context) {
        this(context, null);
    }

    public SettingAddTextView(Context context, AttributeSet attrs) {
        // Wraps the context in a theme that carries the text style, so the one- and two-argument
        // constructors both get it. The three-argument constructor uses the context as given.
        this(new ContextThemeWrapper(context, R.style.merchant_text_00_32_normal), attrs, 0);
    }

    public SettingAddTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts in the enabled look.
        setEnable(true);
    }

    /**
     * Use this instead of setEnabled: the plain setter changes the state but leaves the color and
     * icon untouched.
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        ViewUtils.setTextColor(this, enable ? R.color.merchant_color_black : R.color.merchant_999999);
        setCompoundDrawablesWithIntrinsicBounds(
                enable ? ViewUtils.getDrawable(context, R.drawable.merchant_icon_category_add) :
                        ViewUtils.getDrawable(context, R.drawable.merchant_icon_category_add_unable),
                null, null, null);
    }

}
