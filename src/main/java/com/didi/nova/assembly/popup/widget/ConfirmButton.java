package com.didi.nova.assembly.popup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.didi.app.nova.assemblyunit.R;

/**
 * A popup button: one line, centred, 48dp high; a Theme gives it its colours.
 */
@SuppressLint("AppCompatCustomView")
public class ConfirmButton extends Button {

    public ConfirmButton(Context context) {
        super(context);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAllCaps(false);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.nova_assembly_48dp));
        setStateListAnimator(null);
    }

    /**
     * Colours a button: text colour and background.
     */
    public interface Theme {
        void bind(Button button);
    }
}
