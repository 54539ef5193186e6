/*
 * Title text view whose init, run by both constructors after XML attributes are applied, overrides
 * its size, weight, colour and padding.
 */
package com.didi.nova.assembly.popup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;

/**
 * A popup's title: large, bold, dark, 20dp above it.
 */
@SuppressLint("AppCompatCustomView")
public class PopupTitleView extends TextView {

    public PopupTitleView(Context context) {
        super(context);
        init();
    }

    public PopupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The sp unit scales with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(getResources().getColor(R.color.assembly_unit_color_333740));
        // Uses padding, not a margin, so the 20dp gap works in any parent; left, right and bottom
        // padding are set to 0.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.nova_assembly_20dp), 0, 0);
    }
}
