/*
 * A TextView for the order number. Every constructor runs init, which sets the large text size,
 * the dark text colour and a bold typeface from FontUtils.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.FontUtils;

@SuppressLint("AppCompatCustomView")
public class OrderNumberView extends TextView {
    public OrderNumberView(Context context) {
        super(context);
        init();
    }

    public OrderNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Public so callers can reset the number to the default dark colour after changing it; init
     * uses it to set the starting colour.
     */
    public void applyTextColor() {
        ViewUtils.setTextColor(this, R.color.merchant_333333);
    }

    private void init() {
        ViewUtils.setTextSize(this, R.dimen.merchant_font_size_36);
        applyTextColor();
        setTypeface(FontUtils.getTypeface(getContext()), Typeface.BOLD);

    }

}
