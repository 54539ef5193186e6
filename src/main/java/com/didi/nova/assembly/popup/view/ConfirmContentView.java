package com.didi.nova.assembly.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;

/**
 * The bottom bar of a confirm popup: its buttons side by side, 20dp above and below.
 */
public class ConfirmContentView extends LinearLayout {

    public ConfirmContentView(Context context) {
        super(context);
        init();
    }

    public ConfirmContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.nova_assembly_20dp);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
