/*
 * Close icon view that loads its icon, size and top margin in init, which both constructors run,
 * so code-made and XML-inflated buttons look the same.
 */
package com.didi.nova.assembly.popup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;

/**
 * The close icon at a popup's top left, 18dp square, 20dp from the top.
 */
@SuppressLint("AppCompatCustomView")
public class PopupCloseButton extends ImageView {

    public PopupCloseButton(Context context) {
        super(context);
        init();
    }

    public PopupCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(R.drawable.nova_assembly_popup_close);
        // Uses the platform's cancel string as the content description, which gives screen readers
        // a label for this image-only button.
        setContentDescription(getResources().getString(android.R.string.cancel));
        int size = getResources().getDimensionPixelSize(R.dimen.nova_assembly_18dp);
        // These params work as intended only inside a LinearLayout; the topMargin adds the 20dp
        // gap above the icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.nova_assembly_20dp);
        setLayoutParams(params);
    }
}
