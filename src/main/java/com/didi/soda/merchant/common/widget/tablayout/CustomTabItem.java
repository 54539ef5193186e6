/*
 * A view used only to carry the text, icon and layout attributes declared on it in XML, which the
 * constructor reads once into final fields.
 */
package com.didi.soda.merchant.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.didi.soda.merchant.R;

/**
 * A simple class which reads in the {@code icon}, {@code text} and {@code layout} attributes.
 */
class CustomTabItem extends View {

    final CharSequence text;
    final Drawable drawable;
    final int resourceId;

    @SuppressWarnings("UnusedDeclaration")
    public CustomTabItem(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Missing attributes leave text and drawable null and resourceId at 0; the typed array is
        // recycled only after all three reads.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTabItem, 0, 0);
        text = array.getText(R.styleable.CustomTabItem_android_text);
        drawable = array.getDrawable(R.styleable.CustomTabItem_android_icon);
        resourceId = array.getResourceId(R.styleable.CustomTabItem_android_layout, 0);
        array.recycle();
    }

}
