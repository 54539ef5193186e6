/*
 * Subtitle text view styled in init, which both constructors call after the superclass has read
 * any XML attributes, so these values override the XML ones.
 */
package com.didi.nova.assembly.popup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;

/**
 * A popup's subtitle under the title: normal size, grey, 10dp above it.
 */
@SuppressLint("AppCompatCustomView")
public class PopupSubtitleView extends TextView {

    public PopupSubtitleView(Context context) {
        super(context);
        init();
    }

    public PopupSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(getResources().getColor(R.color.assembly_unit_color_666666));
        // Adds 5dp between lines, and the multiplier 1 keeps the normal line height.
        setLineSpacing(getResources().getDimensionPixelSize(R.dimen.nova_assembly_5dp), 1);
        // Sets only the top padding; the other sides become 0, replacing any XML padding.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.nova_assembly_10dp), 0, 0);
    }
}
